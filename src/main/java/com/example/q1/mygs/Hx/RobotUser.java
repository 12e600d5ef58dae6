package com.example.q1.mygs.Hx;

/**
 * A chat robot contact. The app's chat has no robots, so DemoModel lists none.
 */
public class RobotUser {
}
