/*
 * Receives fixes and diagnostic callbacks from the Baidu location client and forwards each fix to
 * the rest of the app over the default EventBus. LocationActivity registers an instance on its
 * LocationClient and subscribes to the posted events on the main thread, so this class holds no
 * state and needs no reference to the activity.
 */
package com.cymelor.artravel.listener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cymelor.artravel.event.REvent;
import com.cymelor.artravel.event.RequestAction;

import org.greenrobot.eventbus.EventBus;

import rei.d.common.utils.RDLog;

public class BDLocationListener extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        RDLog.d("Received location: [" + location.getLongitude() + "," + location.getLatitude() + "]");
        // 定位事件转发
        REvent event = new REvent(RequestAction.Location.action());
        event.setData(location);
        EventBus.getDefault().post(event);

        //获取定位时间
        location.getTime();
        //获取定位唯一ID，用于排查定位问题
        location.getLocationID();
        //获取定位类型,定位错误返回码
        location.getLocType();
        //获取纬度坐标
        location.getLatitude();
        //获取经度坐标
        location.getLongitude();
        //获取精度半径，单位是米
        location.getRadius();
        //获取地址信息，含省份信息，城市信息，区县信息，城市编码，行政区划编码
        location.getAddrStr();
        location.getCountry();
        location.getCountryCode();
        location.getCity();
        location.getCityCode();
        location.getDistrict();
        location.getStreet();
        location.getStreetNumber();
        //获取位置描述信息
        location.getLocationDescribe();
        //获取POI信息
        location.getPoiList();
        //获取室内定位建筑物ID
        location.getBuildingID();
        //获取室内定位建筑物名称
        location.getBuildingName();
        //获取室内定位楼层
        location.getFloor();
    }

    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        //按定位诊断类型输出提示
        switch (diagnosticType) {
            // Only diagnosticType chooses the log line: values 1 to 9 each log one hint, and any
            // other value logs nothing.
            case 1:
                RDLog.d("Please open GPS.");
                break;
            case 2:
                RDLog.d("建议打开wifi，不必连接，这样有助于提高网络定位精度");
                break;
            case 3:
                RDLog.d("网络异常造成定位失败，建议用户确认网络状态是否异常");
                break;
            case 4:
                RDLog.d("定位权限受限，建议提示用户授予APP定位权限");
                break;
            case 5:
                RDLog.d("无法获取有效定位依据，建议用户打开手机设置里的定位开关后重试");
                break;
            case 6:
                RDLog.d("无法获取任何定位依据，建议用户打开wifi或者插入sim卡重试");
                break;
            case 7:
                RDLog.d("手机飞行模式造成定位失败，建议用户关闭飞行模式后再重试定位");
                break;
            case 8:
                RDLog.d("百度定位服务端定位失败");
                break;
            case 9:
                RDLog.d("无法获取有效定位依据，但无法确定具体原因");
                break;
            default:
                break;
        }
    }
}
