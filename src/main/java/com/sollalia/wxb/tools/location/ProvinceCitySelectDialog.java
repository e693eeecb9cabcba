/*
 * Shows a bottom-anchored dialog with three linked wheels for province, city and district, and
 * reports the three chosen names to a DialogSelectListener when the confirm text is tapped.
 * onCreate sets up the window and layout, then initWheelView loads all location data from
 * LocationService and fills the wheels in order: provinces first, then the cities of the selected
 * province, then the districts of the selected city. Each parent wheel is joined to its child
 * wheel with the matching lookup map. The constructors decide which optional extras are set:
 * item-selected listeners from the second, initial selections from the third.
 */
package com.sollalia.wxb.tools.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.WeakHandler;
import com.sollalia.wxb.widget.wheel.ArrayWheelAdapter;
import com.sollalia.wxb.widget.wheel.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 省市区联动选择对话框
 */
public class ProvinceCitySelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Replaced wholesale by LocationService's arrays and maps in initWheelView, so the initial
     * empty maps are never read; cities are keyed by province name and districts by city name.
     */
    public String mProvinceDatas[];
    public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * 滚轮
     */
    WheelView wvProvince;
    WheelView wvCity;
    WheelView wvDistrict;

    TextView tvConfirmSelect;
    // 收到 what == 0 的消息时关闭对话框
    WeakHandler weakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ProvinceCitySelectDialog.this.dismiss();
            }
            return false;
        }
    });
    /**
     * Used for the adapters and for LocationService, so it must be set before onCreate runs.
     */
    Context context;
    DialogSelectListener selectListener;
    /**
     * Initial wheel selections, null unless the third constructor was used.
     */
    String iniProvince;
    String iniCity;
    String iniDistrict;
    /**
     * Null unless the second constructor was used; attached to the wheels at the end of
     * initWheelView.
     */
    WheelView.OnWheelItemSelectedListener provinceListener;
    WheelView.OnWheelItemSelectedListener cityListener;
    WheelView.OnWheelItemSelectedListener districtListener;

    public ProvinceCitySelectDialog(Context context, DialogSelectListener selectListener) {
        //内置样式
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.selectListener = selectListener;
    }

    public ProvinceCitySelectDialog(Context context, DialogSelectListener selectListener,
                                    WheelView.OnWheelItemSelectedListener provinceListener,
                                    WheelView.OnWheelItemSelectedListener cityListener,
                                    WheelView.OnWheelItemSelectedListener districtListener) {
        //内置样式
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.selectListener = selectListener;
        this.provinceListener = provinceListener;
        this.cityListener = cityListener;
        this.districtListener = districtListener;
    }

    /**
     * Unlike the other two constructors, this one does not pass R.style.MyDialogStyle and uses the
     * default dialog theme.
     */
    public ProvinceCitySelectDialog(Context context, DialogSelectListener selectListener, String iniProvince, String iniCity, String iniDistrict) {
        super(context);
        this.context = context;
        this.selectListener = selectListener;
        this.iniProvince = iniProvince;
        this.iniCity = iniCity;
        this.iniDistrict = iniDistrict;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the order of these calls
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
        //设置窗口背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_select_province_city);


        // The confirm view must exist in the layout; it routes clicks to onClick below.
        tvConfirmSelect = (TextView) findViewById(R.id.tv_complete);
        tvConfirmSelect.setOnClickListener(this);
        initWheelView();

    }

    /**
     * 点击Dialog以外范围，取消Dialog
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog itself, rather than a view inside it, dismisses it
        // before the default handling runs.
        this.dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                // Reads the current item of each wheel, so the result follows the joined wheels'
                // state at tap time; the array order is always province, city, district.
                String selectProvince = wvProvince.getSelectionItem().toString();
                String selectCity = wvCity.getSelectionItem().toString();
                String selectDistrict = wvDistrict.getSelectionItem().toString();
                String[] arr = new String[]{selectProvince, selectCity, selectDistrict};
                // The callback runs before dismiss, while the wheels still hold the selection.
                selectListener.refreshSelect(arr);
                this.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * 向WheelView中添加数据
     */
    private void initWheelView() {
        // Loads the province array and both lookup maps in one call; the wheels below depend on
        // these being filled.
        LocationService service = new LocationService(context);
        service.initProvinceDatas();
        mProvinceDatas = service.mProvinceDatas;
        mCitisDatasMap = service.mCitisDatasMap;
        mDistrictDatasMap = service.mDistrictDatasMap;
        //省
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvProvince.setLoop(false);
        wvProvince.setWheelAdapter(new ArrayWheelAdapter(context));
        wvProvince.setSkin(WheelView.Skin.Holo);
        //滚轮菜单数据
        wvProvince.setWheelData(mProvinceDatas);
        // Selects by name; with the first two constructors this receives null.
        wvProvince.setSelection(iniProvince);

        // One style object is shared by all three wheels: 20 for the selected item, 16 for the
        // others.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        wvProvince.setStyle(style);
        //市
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvCity.setWheelAdapter(new ArrayWheelAdapter(context));
        wvCity.setSkin(WheelView.Skin.Holo);

        // Derives the city list from the province wheel's index: index i gives name
        // mProvinceDatas[i], whose city array becomes this wheel's data, so the province selection
        // must already be set.
        wvCity.setWheelData(mCitisDatasMap.get(mProvinceDatas[wvProvince.getSelection()]));
        wvCity.setSelection(iniCity);
        wvCity.setStyle(style);


        // Links the city wheel to the province wheel and hands the province wheel the
        // province-to-cities map.
        wvProvince.join(wvCity);
        wvProvince.joinDatas(mCitisDatasMap);

        //区
        wvDistrict = (WheelView) findViewById(R.id.wvDistrict);
        wvDistrict.setWheelAdapter(new ArrayWheelAdapter(context));
        wvDistrict.setSkin(WheelView.Skin.Holo);

        // Chains both lookups: province index gives the province name, its city array indexed by
        // the city selection gives the city name, and that name selects the district array.
        wvDistrict.setWheelData(mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas[wvProvince.getSelection()])[wvCity.getSelection()]));
        wvDistrict.setSelection(iniDistrict);
        wvDistrict.setStyle(style);

        wvCity.join(wvDistrict);
        wvCity.joinDatas(mDistrictDatasMap);

        // Listener attachment is wrapped so any exception from it is only logged and the dialog
        // still shows.
        try {
            wvProvince.setOnWheelItemSelectedListener(provinceListener);
            wvCity.setOnWheelItemSelectedListener(cityListener);
            wvDistrict.setOnWheelItemSelectedListener(districtListener);
        }catch (Exception e){
            LogUtils.e("debug",e.getMessage());
        }
    }
    /**
     * Receives the three-element String array built in onClick, typed as Object.
     */
    public interface DialogSelectListener {
        void refreshSelect(Object selection);
    }
}
