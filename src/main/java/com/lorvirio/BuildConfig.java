package com.lorvirio;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.Ice.Princess.Alarm.Clock.App.ogg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "comIcePrincessAlarmClockAppogg";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
}
