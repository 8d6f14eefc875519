/*
 * Application class that holds process-wide survey download state and starts background work when
 * the app launches. onCreate creates the shared maps, stores the application context and creates
 * the local database once in the background. After that, static methods run profile-picture and
 * survey-script downloads on a small shared thread pool, keeping per-survey progress and task
 * handles keyed by survey reference. Calls can also cancel or clear that state and update the
 * stored geofence entered flag.
 */
package com.lanmenex.my.surveys;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;

import com.lanmenex.my.surveys.asynctasks.DownloadProfilePicTask;
import com.lanmenex.my.surveys.asynctasks.DownloadScriptTask;
import com.lanmenex.my.surveys.callbacks.MediaCallback;
import com.lanmenex.my.surveys.callbacks.SurveyCallback;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.common.mapping.GeofenceSurveyMapper;
import com.lanmenex.my.surveys.common.mapping.SurveyMapper;
import com.lanmenex.my.surveys.models.GeofenceEntry;
import com.lanmenex.my.surveys.models.SurveyProgress;
import com.lanmenex.sdk.models.OPGGeofenceSurvey;
import com.lanmenex.sdk.models.OPGSurvey;

import data.local.db.ContextInitializer;
import data.local.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MySurveys extends app.base.core.BaseApplication
{
    private static SurveyCallback callback;
    /**
     * Set in onCreate and used by the static download methods for the network check and the script
     * task, so those methods need the application to have been created first.
     */
    private static Context appContext;

    private void initDatabaseAsync()
    {
        AsyncTask<Void, Void, Void> dbInitializer = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                // The preference flag makes database creation run once across launches; it is
                // written only after getWritableDatabase returns, so a run that stops earlier
                // leaves it unset and creation is tried again on the next start.
                if(!PrefsHelper.isDatabaseCreated(getApplicationContext()))
                {
                    DatabaseHelper.configure(AppUtils.databaseName);
                    DatabaseHelper.getInstance().getWritableDatabase();
                    PrefsHelper.setDatabaseCreated(appContext, true);
                }
                return null;
            }
        };
        // This runs on AsyncTask's default executor, not on the pool from getExecutor.
        dbInitializer.execute();
    }

    public static void setCallback(SurveyCallback callback)
    {
        MySurveys.callback = callback;
    }

    public static boolean hasPendingUpload(Long id)
    {
        return pendingUploads.containsKey(id);
    }

    public static boolean hasSurveyState(String reference)
    {
        return surveyStates.containsKey(reference);
    }

    public static SurveyCallback getCallback()
    {
        return callback;
    }

    private static ThreadPoolExecutor executor = null;

    /**
     * Built lazily on first use and then reused, so every media and script download shares the
     * same threads.
     */
    private static ThreadPoolExecutor getExecutor()
    {
        if (executor == null)
        {
            long KEEP_ALIVE_TIME = 1L;    // 1 second before killing excess threads
            TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
            int BOUNDED_THREADS = 1;
            // Thread count depends on cores: 4 cores gives 1 thread, 6 or 7 give 2, and 8 or more
            // give 3.
            int coreCount = Runtime.getRuntime().availableProcessors();
            if (coreCount > 0)
            {
                if (coreCount >= 8)
                {
                    BOUNDED_THREADS = 3;
                }
                else if (coreCount >= 6)
                {
                    BOUNDED_THREADS = 2;
                }
            }

            // The queue has no bound, so tasks beyond the thread count wait their turn instead of
            // being rejected.
            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
            executor = new ThreadPoolExecutor(BOUNDED_THREADS, BOUNDED_THREADS, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue);
        }

        return executor;
    }

    /**
     * Weak keys let the garbage collector drop an entry once its reference string is no longer
     * strongly held elsewhere, so a survey can stop counting as in progress.
     */
    public static WeakHashMap<String,SurveyProgress> surveyStates;

    public static HashMap<Long,GeofenceEntry> pendingUploads;

    public static WeakHashMap<String,DownloadScriptTask> surveyTasks;

    public static ArrayList<Long> trackedIds = new ArrayList<Long>();

    public static void startMediaDownload(Context context, MediaCallback callback, long mediaId)
    {
        DownloadProfilePicTask task = new DownloadProfilePicTask(context,callback, String.valueOf(mediaId));
        task.executeOnExecutor(getExecutor());
    }

    public static void startSurveyDownload(Context context, OPGSurvey survey)
    {
        // A reference already tracked means a download was started, so a repeat call starts no
        // second task.
        if(surveyStates.containsKey(survey.getSurveyReference()))
        {
            return;
        }

        // Network access and both storage permissions are all required; when any is missing the
        // method returns without recording anything, so a later call can try again.
        if(!AppUtils.isNetworkAvailable(appContext) || !AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !AppUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            return;
        }

        DownloadScriptTask task = new DownloadScriptTask(survey,appContext);

        task.executeOnExecutor(getExecutor());
        // Progress starts at zero and not finished, and the task is stored under the same
        // reference so cancelAllTasks can reach it.
        SurveyProgress progress = new SurveyProgress(survey.getSurveyReference(),0, false);
        surveyStates.put(survey.getSurveyReference(), progress);
        surveyTasks.put(survey.getSurveyReference(), task);
    }

    public static int cancelAllTasks()
    {
        int cancelled = 0;
        // Any exception from a lookup or cancel is skipped and not counted, so the result can be
        // less than the number of keys.
        Set<String> keys = surveyTasks.keySet();
        Iterator<String> keyIterator = keys.iterator();
        while(keyIterator.hasNext())
        {
            String key = keyIterator.next();
            try
            {
                surveyTasks.get(key).cancel(true);
                cancelled++;
            }
            catch(Exception ex)
            {
            }
        }

        // Only task handles are dropped here; progress entries stay until clearAll runs.
        surveyTasks.clear();

        return cancelled;
    }

    public static void clearAll()
    {
        pendingUploads.clear();
        surveyStates.clear();
        trackedIds.clear();
    }

    /**
     * Finds entries matching both the address ID and survey ID of the given survey. It sets their
     * entered flag in memory and through GeofenceSurveyMapper, then returns the whole list, or
     * null if the mapper gave none.
     */
    public static List<OPGGeofenceSurvey> updateGeofenceEntered(OPGGeofenceSurvey existingSurvey, boolean entered) throws Exception {
        List<OPGGeofenceSurvey> geofenceSurveys = SurveyMapper.getGeofenceSurveys();
        if(geofenceSurveys != null && geofenceSurveys.size() >= 0) {
            for(OPGGeofenceSurvey survey : geofenceSurveys)
            {
              if(survey.getAddressID() == existingSurvey.getAddressID())
              {
                  if(existingSurvey.getSurveyID() == survey.getSurveyID()) {
                      survey.setEntered(entered);
                      GeofenceSurveyMapper.updateEntered(survey.getAddressID(), survey.getSurveyID(), entered);
                  }
              }
            }
        }
        return geofenceSurveys;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        // The shared maps are created here, so static methods that read them must not run before
        // the application is created.
        pendingUploads = new HashMap<Long,GeofenceEntry>();
        surveyStates = new WeakHashMap<String,SurveyProgress>();
        surveyTasks = new WeakHashMap<String,DownloadScriptTask>();
        appContext = this;
        try
        {
            ContextInitializer.init(appContext);
            DatabaseHelper.context = appContext;
            initDatabaseAsync();
        }
        catch (Exception ex)
        {
        }
    }


}
