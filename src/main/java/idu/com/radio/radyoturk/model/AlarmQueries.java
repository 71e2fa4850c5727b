/*
 * Returns the alarm DAO from the greenDAO session held by MainApplication; passing any other
 * Application type makes the cast fail.
 */
package idu.com.radio.radyoturk.model;

import android.app.Application;

import app.db.AppDaoSession;

import idu.com.radio.radyoturk.MainApplication;

/**
 * Access to the ALARM table.
 */
public class AlarmQueries {

    public static AlarmDao getAlarmDao(Application app) {
        AppDaoSession daoSession = ((MainApplication) app).daoSession;
        return daoSession.alarmDao;
    }
}
