/*
 * Hosts the Unity player and connects it to Android services: Baidu location, system notifications
 * and screen recording. Location fixes come from BDLocationListener over EventBus, are cached here
 * while the activity is started, and are handed to Unity as JSON by getLocation. Clicking a
 * notification broadcasts NOTICE_ACTION to the receiver registered in onCreate and unregistered
 * in onDestroy, and Notifaction events received here are forwarded to Unity's Root object. Screen
 * recording takes two steps:
 * requestCaptureRecode stores the target path and asks for consent, then onActivityResult starts
 * MediaRecordService. stopCaptureRecoding checks the file and stops that recorder, so it must
 * follow a successful start.
 */
package com.cymelor.artravel.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.cymelor.artravel.R;
import com.cymelor.artravel.data.RDLocation;
import com.cymelor.artravel.event.REvent;
import com.cymelor.artravel.event.RequestAction;
import com.cymelor.artravel.listener.BDLocationListener;
import com.cymelor.artravel.receiver.NotificationClickReceiver;
import com.cymelor.artravel.service.MediaRecordService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rei.d.common.utils.RDLog;

public class LocationActivity extends UnityPlayerActivity {

    /**
     * Created once in onCreate, started in onResume, stopped in onStop, and restarted whenever
     * resetLocationRate accepts a new interval.
     */
    private LocationClient locationClient;
    private BDAbstractLocationListener bdListener;
    /**
     * Obtained in onCreate and used twice: to build the consent intent, and to turn the consent
     * result into a MediaProjection.
     */
    private MediaProjectionManager mProjectionManager;
    /**
     * Assigned only when a projection was granted; stopCaptureRecoding calls it, so a recording
     * must have started first.
     */
    private MediaRecordService mediaRecord;


    private final String KEY_CAPTURE_FILE_PATH = "KEY_CAPTURE_FILE_PATH";
    /**
     * Request code that lets onActivityResult recognise the result of the screen-capture consent
     * screen.
     */
    private final int ACTION_CAPTURE = 120;
    /**
     * Written by requestCaptureRecode and read later by onActivityResult and checkCaptureFile, so
     * it carries the target path across the consent screen.
     */
    private String captureFilePath = "";

    private final String NOTICE_CHANNEL_ID = "ARTRAVEL_NOTICE_000";
    private final String NOTICE_CHANNEL_NAME = "ARTRAVEL_NOTICE";
    /**
     * A single fixed notification id, so each new notification replaces the one still shown.
     */
    private final int NOTICE_ID = 110;
    /**
     * The same action is used for the notification's PendingIntent and for the receiver's
     * IntentFilter; changing one without the other stops clicks from reaching the receiver.
     */
    private final String NOTICE_ACTION = "com.cymelor.artravel.notify";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化地图 SDK
        SDKInitializer.initialize(getApplicationContext());
        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // initMapClient must run before loadMapOption, because loadMapOption calls setLocOption on
        // the client that initMapClient creates.
        initMapClient();
        loadMapOption();
        initReceiver();
    }

    private NotificationClickReceiver receiver;

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTICE_ACTION);
        receiver = new NotificationClickReceiver();
        this.registerReceiver(
                receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired; EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // No fixes are collected while the activity is stopped; onResume starts the client again.
        locationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 初始化定位客户端
     */
    private void initMapClient() {
        bdListener = new BDLocationListener();
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(bdListener);
    }

    private final int ONE_SECOND = 1000;

    /***
     * 加载定位参数
     */
    private void loadMapOption() {
        // 定位参数
        LocationClientOption option = new LocationClientOption();
        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置是否使用gps
        option.setOpenGps(true);
        // 设置坐标类型，返回百度经纬度坐标系 bd09ll
        option.setCoorType("bd09ll");
        // LOCATION_RATE is 1000 ms unless resetLocationRate has raised it. The whole option is
        // rebuilt on every call, so the interval is the only setting that can differ between
        // loads.
        option.setScanSpan(LOCATION_RATE);  // 设置发起定位请求的间隔时间
        // 可选，设置是否需要地址信息
        option.setIsNeedAddress(false);
        // 可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
        option.setIgnoreKillProcess(false);
        // 可选，设置是否收集CRASH信息
        option.SetIgnoreCacheException(false);
        // 可选，设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        // 可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(false);
        // 可选，设置是否需要海拔信息
        option.setIsNeedAltitude(true);
        locationClient.setLocOption(option);
    }

    //当收到事件时调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REvent event) {
        // Runs on the main thread whatever thread posted the event. A Location event replaces the
        // cached fix, a Notifaction event sends the string form of its payload to Unity, and any
        // other action is ignored.
        String action = event.getAction();
        if (action.equals(RequestAction.Location.action())) {
            currentLocation = (BDLocation) event.getData();
        } else if (action.equals(RequestAction.Notifaction.action())) {
            postUnity(event.getData().toString());
        }


    }

    //    **************************************************************
    //                           对外方法
    //    **************************************************************

    /**
     * Unity 调试测试方法
     *
     * @param msg 日志内容
     */
    public void logTest(String msg) {
        RDLog.d("Unity log:" + msg);
    }

    // **************************  获取定位 begin  *********************
    private BDLocation currentLocation;

    /**
     * 获取位置数据
     *
     * @return 当前位置信息
     */
    public String getLocation() {
        // available stays false until a fix has been cached, so Unity can tell "no fix yet" from
        // real coordinates. After a fix, altitude, latitude and longitude come from the latest
        // cached BDLocation.
        RDLocation location = new RDLocation();
        location.setAvailable(false);
        if (currentLocation != null) {
            location.setAvailable(true);
            location.setAltitude(currentLocation.getAltitude());
            location.setLatitude(currentLocation.getLatitude());
            location.setLongitude(currentLocation.getLongitude());
        }
        String json = new Gson().toJson(location);
        RDLog.i("Send current location:\n" + json);
        return json;
    }

    /**
     * Interval in milliseconds passed to setScanSpan; it starts at ONE_SECOND * 1 = 1000.
     */
    private int LOCATION_RATE = ONE_SECOND * 1;

    /**
     * 重置位置变更事件发出速率
     *
     * @param rate 定位间隔，单位毫秒
     */
    public void resetLocationRate(int rate) {
        // Rates up to and including one second are ignored. For example, 1000 returns with no
        // change, while 5000 sets LOCATION_RATE to 5000, rebuilds the option and restarts the
        // client so the new interval takes effect.
        if (rate <= ONE_SECOND) {
            return;
        }
        RDLog.d("Location rate reset to: " + rate);
        LOCATION_RATE = rate;
        loadMapOption();
        locationClient.restart();
    }

    // **************************  获取定位 end  *********************

    /**
     * 显示系统通知
     *
     * @param title   通知标题
     * @param content 通知内容
     * @param data    点击通知时附带的数据
     */
    public void notifySimpleMessage(String title, String content, String data) {
        RDLog.d("Show notify with title:" + title + ", content:" + content);
        // The channel id is given to the builder on every version; on Android O and later the
        // channel itself is created below, before notify is called.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTICE_CHANNEL_ID);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.icon_message);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setContentTitle(title);
        builder.setContentText(content);
        Intent intent = new Intent(NOTICE_ACTION);
        intent.putExtra("data", data);
        // Request code NOTICE_ID with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the "data"
        // extra of an earlier notification is replaced by the newest value.
        PendingIntent intentPend = PendingIntent.getBroadcast(this, NOTICE_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intentPend);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every call still leaves one channel.
            NotificationChannel channel = new NotificationChannel(NOTICE_CHANNEL_ID, NOTICE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        manager.notify(NOTICE_ID, builder.build());
    }


    private void postUnity(String jsonStr) {
        Log.d("ArTravelLog", "Post data to unity: " + jsonStr);
        // Calls the Notify method on the Unity GameObject named Root, with the JSON string as its
        // argument.
        UnityPlayer.UnitySendMessage("Root", "Notify", jsonStr);

    }

    /***
     * 当前为空实现
     */
    public void jumpAdvancePage() {
    }


    //**************************************************************
    //                         录屏处理逻辑
    //**************************************************************


    /**
     * 请求录屏
     */
    public void requestCaptureRecode(String filePath) {
        Intent intent = mProjectionManager.createScreenCaptureIntent();
        captureFilePath = filePath;
        // The path is stored before the consent screen opens because its result arrives later, in
        // onActivityResult.
        startActivityForResult(intent, ACTION_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // when request capture
        if (requestCode == ACTION_CAPTURE) {
            // The manager returns null when the user declines, so Unity gets the failure message
            // instead of a recorder being started.
            MediaProjection mediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection != null) {
                File file = new File(captureFilePath);
                // Any existing file at the path is deleted first so the recording is written to a
                // new file.
                if (file.exists()) {
                    file.delete();
                }
                // The recorder is built from fixed numeric settings and the granted projection,
                // and writes to the absolute form of the stored path.
                mediaRecord = new MediaRecordService(720, 1280, 1800000, 1, mediaProjection, file.getAbsolutePath());
                mediaRecord.start();
                onCaptureRecodeStart();
            } else {
                onCaptureRecodeFailed("录屏失败");
            }
        }

    }

    /***
     * 录屏开始事件
     */
    private void onCaptureRecodeStart() {
        // Calls onCaptureRecodeStart on Unity's Canvas object with an empty argument.
        UnityPlayer.UnitySendMessage("Canvas", "onCaptureRecodeStart", "");
    }

    /***
     * 录屏失败事件
     *
     * @param error 失败原因
     */
    private void onCaptureRecodeFailed(String error) {
        UnityPlayer.UnitySendMessage("Canvas", "onCaptureRecodeFailed", error);
    }

    /***
     * 停止录屏
     */
    public void stopCaptureRecoding() {
        // The file is checked before the recorder is stopped. If the file is missing, a failure
        // toast is shown and Unity's Canvas is told through onCaptureRecodeFailed.
        checkCaptureFile();
        mediaRecord.stopRecoding();
    }

    /***
     * 检查生成的录屏文件
     */
    private void checkCaptureFile() {
        File captureFile = new File(captureFilePath);
        // One long toast is created with empty text, and the branch below gives it its message.
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        if (captureFile.exists()) {
            toast.setText("录制视频成功，文件路径：" + captureFilePath);
        } else {
            toast.setText("录制失败。");
            onCaptureRecodeFailed("录制失败, 无法保存的文件路径：" + captureFilePath);

        }
        toast.show();
    }

}
