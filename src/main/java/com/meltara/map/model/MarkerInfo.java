/*
 * Describes a marker and renders the same icon on Baidu, Google and AMap markers. Each updateAngle
 * overload rotates the marker itself when there is no title. When there is a title, it asks
 * iconBitmapDescriptor for a new bitmap with the rotation drawn inside the icon view. The pre*
 * fields record the state of the last generated bitmap, so isDiffImage and isDiffRotate let
 * iconBitmapDescriptor return null when nothing changed, and the caller then keeps the current
 * icon.
 */
package com.meltara.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.google.maps.android.ui.IconGenerator;
import com.meltara.map.R;
import com.meltara.map.utils.XLXMapUtils;

import java.util.Map;

/**
 * @description 标注Marker
 */
public class MarkerInfo extends SerializableMap <MarkerInfo> {

    public MapPosition position = new MapPosition();
    //图标
    public String icon = "";
    //标题
    public String title = null;
    public float scale = 1.0f;
    public boolean hiddenTitle = true;
    //Y轴在的一个偏移
    public float yOffset = 0.0f;
    // 角度 小车角度
    public float rotate = 0.0f;
    //不随地图转动
    public boolean isDisRotate = false;
    // 锚点 默认 0.5 0.5
    public MapPoint anchor = new MapPoint(0.5, 0.5);
    //当前设备
    public boolean isCurrentMarker = false;
    /**
     * Map rotation, combined with rotate in every angle formula below.
     */
    public float mapRotation = 0.0f;

    /**
     * Snapshot of the values behind the last generated bitmap; null or zero until the first one is
     * built.
     */
    public String preIcon = null;
    public String preTitle = null;
    public float preRotate = 0.0f;
    public float preMapRotation = 0.0f;


    /**
     * 刷新Marker 效果
     */
    public void updateAngle(Context context, View iconView, Marker marker) {
        if (marker == null) {
            return;
        }

        if (!this.isDisRotate) {
            if (TextUtils.isEmpty(title)) {
                // Baidu and AMap take the angle the opposite way to Google: with rotate 90 and
                // mapRotation 30 this sets 300, where the Google overload sets 60.
                marker.setRotate(360 - this.rotate + mapRotation);
            } else {
                // A null bitmap means nothing changed since the last build, so the current icon
                // stays.
                Bitmap bitmap = iconBitmapDescriptor(context, iconView);
                if (bitmap != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        } else {
            // With isDisRotate the marker is reset to 0 whether or not a title is set, and no
            // bitmap is rebuilt.
            marker.setRotate(0.0f);
        }

    }

    public void updateAngle(Context context, View iconView, com.google.android.gms.maps.model.Marker marker) {
        if (marker == null) {
            return;
        }

        if (!this.isDisRotate) {
            if (TextUtils.isEmpty(title)) {
                // This is the same angle the icon view gets inside iconBitmapDescriptor.
                marker.setRotation(this.rotate - mapRotation);
            } else {
                Bitmap bitmap = iconBitmapDescriptor(context, iconView);
                if (bitmap != null) {
                    marker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        } else {
            marker.setRotation(0.0f);
        }

    }

    public void updateAngle(Context context, View iconView, com.amap.api.maps.model.Marker marker) {
        if (marker == null) {
            return;
        }

        if (!this.isDisRotate) {
            if (TextUtils.isEmpty(title)) {
                marker.setRotateAngle(360 - this.rotate + mapRotation);
            } else {
                Bitmap bitmap = iconBitmapDescriptor(context, iconView);
                if (bitmap != null) {
                    marker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        } else {
            marker.setRotateAngle(0.0f);
        }

    }



    public Bitmap iconBitmapDescriptor(Context context, View iconView) {
        if (context == null || iconView == null || icon == null) {
            return null;
        }

        // Skips rebuilding when neither the image nor either angle has changed since the last
        // build.
        if (this.isDiffImage() == false
                && this.isDiffRotate() == false) {
            return null;
        }

        // The snapshot is taken now, so the next call compares against these values.
        this.preIcon = this.icon;
        this.preRotate = this.rotate;
        this.preTitle = this.title;
        this.preMapRotation = this.mapRotation;
        // 文本
        TextView titleView = iconView.findViewById(R.id.id_device_marker_title);
        titleView.setText(this.title);
        if (this.hiddenTitle || TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        Bitmap bitmap = XLXMapUtils.loadBitmap(context, this.icon);
        if (bitmap != null) {
            ImageView iconIV = iconView.findViewById(R.id.id_device_marker_icon);
            if (iconIV == null) {
                return null;
            }
            // Only titled markers get the rotation inside the bitmap, because updateAngle does not
            // rotate their marker.
            if (!TextUtils.isEmpty(this.title)) {
                // 存在文字的 title 箭头在图标上
                // 角度是反顺序的，所有减法
                iconIV.setRotation(this.isDisRotate ? 0 : (this.rotate - mapRotation));
            }

            // The bitmap is scaled by scale on both axes.
            Bitmap scaledBitmap = XLXMapUtils.scaleBitmap(bitmap, this.scale, this.scale);
            iconIV.setImageBitmap(scaledBitmap);
        }

        // A View can have only one parent, so it is detached before IconGenerator takes it as its
        // content.
        ViewGroup parent = (ViewGroup) iconView.getParent();
        if (parent != null) {
            parent.removeView(iconView);
        }

        IconGenerator iconGenerator = new IconGenerator(context);
        iconGenerator.setBackground(null);
        //设置 icon
        iconGenerator.setContentView(iconView);
        //生成 bitmapDescriptor
        return iconGenerator.makeIcon();
    }

    public boolean isDiffImage() {
        // title 是否一致

        boolean flag = true;
        // A title change counts as an image change: "A" to "B" or "A" to null returns true, while
        // null to null falls through to the icon check.
        if (this.title != null && this.title.equals(this.preTitle) == false) {
            return true;
        }

        if (this.title == null && this.preTitle != null) {
            return true;
        }

        // When icon or preIcon is null, flag stays true, so the first call, with preIcon still
        // null, always rebuilds.
        if (this.preIcon != null && this.icon != null) {
            flag = !this.icon.equals(this.preIcon);
        }
        return flag;
    }

    public boolean isDiffRotate () {
        // 角度变化 || 地图角度变化
        return this.rotate != this.preRotate || this.mapRotation != this.preMapRotation;
    }

    public MarkerInfo(String key, Map<String,Object> value) {
        super (key, value);
        // Fields are set only now: this class's field initializers ran after super().
        setValues(value);
    }

    public MarkerInfo () {

    }


}
