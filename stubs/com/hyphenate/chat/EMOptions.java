// Plain stand-in for the Hyphenate chat service: the chat settings, kept as set.
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways = true;
    boolean requireAck;
    boolean requireDeliveryAck;

    public void setAcceptInvitationAlways(boolean accept) {
        acceptInvitationAlways = accept;
    }

    public void setRequireAck(boolean require) {
        requireAck = require;
    }

    public void setRequireDeliveryAck(boolean require) {
        requireDeliveryAck = require;
    }
}
