/*
 * Lets the user pick a date on three wheels and saves it through the account update request.
 * onCreate fills the year wheel from 1900 to the current year and the month wheel with twelve
 * entries. Any year or month change rebuilds the day wheel to that month's length, and the
 * leniently parsed birthday positions all three wheels. Confirm reads the wheels back as
 * yyyy-MM-dd and posts the value; only a response with errorNum "0" updates the form and closes
 * the dialog.
 */
package com.lanvevio.android.view.time;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 生日选择: 年/月/日三个滚轮, 打开时停在已有生日 (yyyy-MM-dd, 没有时为 1990-01-01); 确定后把生日保存到
 * 服务器, 成功后写进生日输入框, 生日那一行不再可点 (生日只能设置一次); 从生日设置页来时通知 H5 页面刷新。
 */
public class BirthdayPickerDialog extends Dialog {
    /**
     * Year of year-wheel index 0; a wheel index becomes a year by adding it, so index 90 is 1990.
     */
    private static final int FIRST_YEAR = 1900;

    private final EditText birthdayEditText;
    private final RelativeLayout birthdayLayout;
    private final boolean isBirthdaySetting;
    private final int screenHeight;
    private final String birthday;
    private WheelView1 yearWheel;
    private WheelView1 monthWheel;
    private WheelView1 dayWheel;

    public BirthdayPickerDialog(Context context, int theme, EditText birthdayEditText, int screenHeight,
                                String birthday, RelativeLayout birthdayLayout, boolean isBirthdaySetting) {
        super(context, theme);
        this.birthdayEditText = birthdayEditText;
        this.screenHeight = screenHeight;
        this.birthday = birthday;
        this.birthdayLayout = birthdayLayout;
        this.isBirthdaySetting = isBirthdaySetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday_picker);
        yearWheel = (WheelView1) findViewById(R.id.wheel_year);
        monthWheel = (WheelView1) findViewById(R.id.wheel_month);
        dayWheel = (WheelView1) findViewById(R.id.wheel_day);
        // 滚轮区占屏幕高度的三分之一
        View wheels = findViewById(R.id.ll_birthday_wheels);
        wheels.getLayoutParams().height = screenHeight / 3;

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearWheel.setViewAdapter(new WheelArrayAdapter<>(getContext(), numbers(FIRST_YEAR, thisYear, "年")));
        monthWheel.setViewAdapter(new WheelArrayAdapter<>(getContext(), numbers(1, 12, "月")));
        // Month and day wrap round, so December scrolls on to January; the year wheel stops at
        // 1900 and at the current year.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        OnWheelChangeListener daysFollow = new OnWheelChangeListener() {
            @Override
            public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.addChangingListener(daysFollow);
        monthWheel.addChangingListener(daysFollow);

        // Wheel indexes are the parsed values minus each wheel's first value. setCurrentItem keeps
        // the year within range and wraps month and day, so a month of 13 lands on January.
        int[] ymd = parse(birthday);
        yearWheel.setCurrentItem(ymd[0] - FIRST_YEAR);
        monthWheel.setCurrentItem(ymd[1] - 1);
        // Needed even when the year and month set above match the wheels' start positions: then no
        // change event runs, the day wheel stays empty, and setCurrentItem on it would return
        // without moving.
        updateDays();
        dayWheel.setCurrentItem(ymd[2] - 1);

        findViewById(R.id.tv_birthday_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_birthday_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBirthday(getSelectedBirthday());
            }
        });
    }

    /** The chosen day, as yyyy-MM-dd. */
    public String getSelectedBirthday() {
        // Adds back the offsets used to position the wheels, so indexes 90, 6, 14 give 1990-07-15.
        // Locale.ROOT keeps the digits ASCII whatever the device language.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", FIRST_YEAR + yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
    }

    /** The day wheel has as many days as the chosen month of the chosen year. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are zero-based, so the month wheel's index fits directly. February 2000
        // yields 29 days and February 1900 yields 28. When the list shrinks, setViewAdapter clamps
        // a day index past the end to the last day, without a change event.
        c.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        dayWheel.setViewAdapter(new WheelArrayAdapter<>(getContext(), numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    private static int[] parse(String birthday) {
        int[] ymd = {1990, 1, 1};
        if (StringUtils2.isNotEmpty(birthday)) {
            // Accepts -, / or . between parts. Each of the first three parts that parses replaces
            // its default and the others keep it, so 1988/7/x gives 1988-07-01.
            String[] parts = birthday.trim().split("[-/.]");
            for (int i = 0; i < 3 && i < parts.length; i++) {
                try {
                    ymd[i] = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    // keeps the default part
                }
            }
        }
        return ymd;
    }

    private void updateBirthday(final String value) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountUpdate("", value, "", ""), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                // Any errorNum other than "0", a missing one included, keeps the dialog open and
                // shows the server's errorInfo, or a fixed failure text when that field is absent.
                if ("0".equals(json.optString("errorNum"))) {
                    birthdayEditText.setText(value);
                    birthdayLayout.setClickable(false);
                    ToastUtil.show("修改成功");
                    dismiss();
                    if (isBirthdaySetting) {
                        EventBus.getDefault().post("event_type_h5_reload");
                    }
                } else {
                    ToastUtil.show(json.optString("errorInfo", "修改失败"));
                }
            }
        });
    }
}
