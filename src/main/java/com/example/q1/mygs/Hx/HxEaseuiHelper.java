/*
 * Sets up Hyphenate EaseUI for the app through a lazily created singleton. init builds the chat
 * options, starts EaseUI, installs a profile provider and a message listener, and opens the local
 * DAOs. EaseUI takes the signed-in user's profile from shared preferences and other users'
 * profiles from a cached contact map, which DemoModel fills on first use once a login exists.
 * Incoming messages update that map and the local contact table, and post a notification when no
 * activity is in the foreground. init must succeed before any listener callback, since the
 * listener uses appContext and easeUI.
 */
package com.example.q1.mygs.Hx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.example.q1.mygs.MyApplication;
import com.example.q1.mygs.db.InviteMessgeDao;
import com.example.q1.mygs.db.UserDao;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/*
环信EaseUI sdk扩展接口
 */
public class HxEaseuiHelper {
    /**
     * Created by getInstance, which is synchronized, so concurrent first calls still share one
     * helper.
     */
    private static HxEaseuiHelper instance = null;

    private DemoModel demoModel = null;

    protected EMMessageListener messageListener = null;

    private Context appContext;

    private String TAG = "HxEaseuiHelper";

    /**
     * Filled lazily by getContactList and changed in place by the message listener; it stays null
     * until a lookup happens while logged in.
     */
    private Map<String, EaseUser> contactList;//本地联系人
    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;

    private Map<String, RobotUser> robotList;

    private EaseUI easeUI;


    /**
     * Cached on first read in getCurrentUsernName; an empty string is cached too, so a later
     * change to the preference is not seen.
     */
    private String username;

    public synchronized static HxEaseuiHelper getInstance() {
        if (instance == null) {
            instance = new HxEaseuiHelper();
        }
        return instance;
    }

    /*
    EaseUI初始化
    */
    public void init(Context context) {
        demoModel = new DemoModel(context);
        //SDK初始化
        EMOptions options = initChatOptions();
        //初始化成功后才能调用后面的方法
        //false则不需要继续初始化，防止多进程被初始化多次
        if (EaseUI.getInstance().init(context, options)){
            appContext = context;
            easeUI = EaseUI.getInstance();
            easeUI.init(appContext,options);
            //设置Debug模式
            EMClient.getInstance().setDebugMode(true);
            //设置开发者自定义的一些UI组件
            setEaseUIProviders();
            //初始化PreferenceManager
            PreferenceManager.init(context);
            // The listener is registered after easeUI is assigned, because onMessageReceived calls
            // easeUI.hasForegroundActivies.
            setGlobalListeners();
            //初始化数据库
            initDbDao();
        }

    }


    /*
    EMOptions来控制SDK的所有设置
     */
    private EMOptions initChatOptions(){
        // Invitations need explicit acceptance, read receipts are requested and delivery receipts
        // are not.
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        // set if you need read ack
        options.setRequireAck(true);
        // set if you need delivery ack
        options.setRequireDeliveryAck(false);
        return options;
    }
    /*
    添加自己需要设置的UserProvider
     */
    protected void setEaseUIProviders() {
        // 这里给easeUI需要使用的用户信息,比如昵称和头像
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    private EaseUser getUserInfo(String username) {
        EaseUser user = null;
        // The signed-in user's profile is built fresh each time from the headerImage and nickname
        // preferences, which default to empty strings, and it is never cached.
        if(username.equals(EMClient.getInstance().getCurrentUser())) {
            user=new EaseUser(username);
            user.setAvatar(MyApplication.getInstance().getSp().getString("headerImage",""));
            user.setNickname(MyApplication.getInstance().getSp().getString("nickname",""));
            return user;
        }


        //检查本地联系人map里面有没有这个朋友
        if(contactList != null && contactList.containsKey(username)){
            user = contactList.get(username);
        }else{
            contactList = getContactList();
            user = contactList.get(username);
        }

        if(user == null){
            // An unknown user gets an EaseUser holding only the id plus the initial letter set by
            // EaseCommonUtils; a known user with a blank nickname shows the id instead.
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        }else if(user.getNickname() == null || TextUtils.isEmpty(user.getNickname())){
            user.setNickname(user.getUsername());
        }
        
        return user;
    }
    /*
    hx初始化数据库dao
     */
    private void initDbDao() {
        inviteMessgeDao = new InviteMessgeDao(appContext);
        userDao = new UserDao(appContext);
    }

    /*
    get current user's id
     */
    public String getCurrentUsernName(){
        if (username == null) {
            username = MyApplication.getInstance().getSp().getString("hx_current_user_id","");
        }

        return username;
    }
    /*
    hx获取设置用户的本地联系人列表
     */
    public Map<String, EaseUser> getContactList() {
        // Loads from DemoModel only once; after that the map changes only through the message
        // listener's put.
        if (isLoggedIn() && contactList == null) {
            // get contact list from local db
            contactList = demoModel.getContactList();
        }

        // return a empty non-null object to avoid app crash
        if(contactList == null){
            // While logged out, this empty map is new on each call and is not stored, so anything
            // written to it is lost.
            return new Hashtable<String, EaseUser>();
        }

        return contactList;
    }


    /*
    * 得到环信机器人
     */

    public Map<String, RobotUser> getRobotList(){
        // Unlike getContactList, this returns null when the list was never loaded, for example
        // while logged out.
        if (isLoggedIn() && robotList == null) {
            // get robot list from local
            robotList = demoModel.getRobotList();
        }
        return robotList;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }



    /*
   设置全局事件监听
    */
    protected void setGlobalListeners(){
        //register message event listener
        registerMessageListener();

    }

    protected void registerMessageListener() {

        // For each message, the sender's nickname and avatar come from the extension attributes.
        // When an attribute is absent, the known contact's value is kept. The result overwrites the
        // cached contact and is saved through UserDao.
        messageListener = new EMMessageListener() {
            private BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());

                    //这里获取信息中的扩展属性：昵称，头像
                    String nick = message.getStringAttribute("nickname", "");
                    String header = message.getStringAttribute("headerImage", "");

                    String zuihou = message.getFrom();

                    System.out.println("helper接收到的用户名：" + nick + "helper头像：" + header);


                    // When an attribute is absent and the sender is not in the map, the stored
                    // value becomes the empty string rather than null.
                    EaseUser known = getContactList().get(zuihou);
                    EaseUser easeUser = new EaseUser(zuihou);
                    easeUser.setAvatar(TextUtils.isEmpty(header) && known != null ? known.getAvatar() : header);


                    easeUser.setNickname(TextUtils.isEmpty(nick) && known != null ? known.getNickname() : nick);
                    //填入联系人信息，如果没有就新加入一个，如果有就修改
                    getContactList();
                    contactList.put(zuihou, easeUser);
                    // A new UserDao is made for each message and saves a one-item list holding
                    // just this sender.
                    UserDao dao = new UserDao(appContext);
                    List<EaseUser> easeUsers = new ArrayList<EaseUser>();
                    easeUsers.add(easeUser);
                    dao.saveContactList(easeUsers);

                    // in background, do not refresh UI, notify it in notification bar
                    if(!easeUI.hasForegroundActivies()){
                        getNotifier().notify(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "receive command message");
                }
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {}

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {}

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }


        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /*
    获取消息通知栏
     */
    public EaseNotifier getNotifier(){
        // Works only after init has succeeded, because easeUI is null until then.
        return easeUI.getNotifier();
    }

}
