/*
 * Shows member levels as five labelled dots on a progress bar. Each of the three setters (current
 * level code, grade list, filled length) stores its value and reruns refreshLevels. They can
 * therefore be called in any order, and every redraw uses all three values. Labels and dot colours
 * change only when at least five grades are present. The bar width follows levelLength and is
 * computed after layout.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.base.R;
import com.lanvevio.android.entity.GradeCodeBean;
import com.lanvevio.android.ui.circleview.CircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * description：会员等级进度视图
 */
public class PersonCenterMemberLevelView extends ConstraintLayout {

    /**
     * Compared against each grade's code; the code "1" switches the whole view to its alternate
     * palette of white labels and gold fills.
     */
    private String currentLevel = ""; // 用户当前等级
    /**
     * Number of filled segments; it is also used as a row index into colorArrays, so it must stay
     * between 0 and 4.
     */
    private int levelLength = 0; // 进度条的等级长度

    private View progressBarBg;
    private View progressBarProgress;
    private CircleView dot1;
    private CircleView dot2;
    private CircleView dot3;
    private CircleView dot4;
    private View dot5;

    private TextView level1;
    private TextView level2;
    private TextView level3;
    private TextView level4;
    private TextView level5;


    /**
     * Both lists hold five entries in dot order, so index i ties a label to its dot and to grade
     * i.
     */
    private List<TextView> textVeiws = new ArrayList<>();
    private List<View> dotVeiws = new ArrayList<>();
    private List<GradeCodeBean> gradeCodeBeans = new ArrayList<>();
    /**
     * One row of colours per possible levelLength, each row indexed by dot position.
     */
    private List<String[]> colorArrays = new ArrayList<>();


    public PersonCenterMemberLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PersonCenterMemberLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_member_level_view, this);
        progressBarBg = findViewById(R.id.progressBar_bg);
        progressBarProgress = findViewById(R.id.progressBar_progress);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);
        dot5 = findViewById(R.id.dot_5);

        level1 = findViewById(R.id.level_1);
        level2 = findViewById(R.id.level_2);
        level3 = findViewById(R.id.level_3);
        level4 = findViewById(R.id.level_4);
        level5 = findViewById(R.id.level_5);

        dotVeiws.add(dot1);
        dotVeiws.add(dot2);
        dotVeiws.add(dot3);
        dotVeiws.add(dot4);
        dotVeiws.add(dot5);

        textVeiws.add(level1);
        textVeiws.add(level2);
        textVeiws.add(level3);
        textVeiws.add(level4);
        textVeiws.add(level5);

        initColors();


    }

    private void initColors(){
        colorArrays.add(new String []{"#fefefe", "#ffffff", "#ffffff","#ffffff"});
        colorArrays.add(new String []{"#ecedef", "#e4e6e9", "#dcdee2","#d6d9dd"});
        colorArrays.add(new String []{"#fcead8", "#fbe4cb", "#fae0c2","#f6e2c6"});
        colorArrays.add(new String []{"#efd5c7", "#eaccbd", "#e5c3b1","#e0bba7"});
        colorArrays.add(new String []{"#a795df", "#a18fd9", "#9582cd","#8d7ac4"});

    }


    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
        refreshLevels();
    }

    public void setLevelText(List<GradeCodeBean> gcb) {
        this.gradeCodeBeans = gcb;
        refreshLevels();
    }

    public void setLevelLength(int levelLength) {
        this.levelLength = levelLength;
        refreshLevels();
    }

    /**
     * 刷新等级的UI
     */
    private void refreshLevels() {
        // With fewer than five grades the labels and dots keep their previous state; with more
        // than five, only the first five are used.
        if (gradeCodeBeans.size() >= 5) {
            for (int i = 0; i < textVeiws.size(); i++) {
                String gradecode = gradeCodeBeans.get(i).getGradeCode();
                final TextView tv = textVeiws.get(i);
                tv.setText(gradeCodeBeans.get(i).getGradeName());
                if ("1".equals(currentLevel)) {
                    tv.setTextColor(gradecode.equals(currentLevel) ? Color.WHITE : Color.parseColor("#a6ffffff"));
                } else {
                    tv.setTextColor(gradecode.equals(currentLevel) ? Color.BLACK : Color.parseColor("#73000000"));
                }

                setFillColor(i);

                if (dotVeiws.get(i) instanceof CircleView){
                    applyDotColor(i,colorArrays.get(levelLength),(CircleView) dotVeiws.get(i));
                }
            }
        }
        if (levelLength > 0) {
            // Posted so the background has been measured; before layout getWidth() would return 0
            // and the bar would get no width.
            progressBarBg.post(() -> {
                LayoutParams layoutParams = (LayoutParams) progressBarProgress.getLayoutParams();
                // Divides before multiplying, so the remainder is dropped: a 403 px background
                // with levelLength 3 gives (403/4)*3 = 100*3 = 300 px.
                layoutParams.width = (progressBarBg.getWidth() / 4) * levelLength;
                progressBarProgress.setLayoutParams(layoutParams);
                progressBarProgress.setVisibility(View.VISIBLE);
                progressBarProgress.setBackgroundColor("1".equals(currentLevel) ? Color.parseColor("#ffd1a3") : Color.BLACK);
            });
        } else {
            progressBarProgress.setVisibility(View.GONE);
        }
    }

    /**
     * In the normal palette a dot is black when its index is at most levelLength: with levelLength
     * 2, dots 0, 1 and 2 are black and dot 3 is translucent. Views that are not CircleView get a
     * drawable tag instead of a fill.
     */
    private void setFillColor(int toindex){
        View view = dotVeiws.get(toindex);
        if (view instanceof CircleView) {
            CircleView cs = (CircleView) view;
            if ("1".equals(currentLevel)) {
                cs.setFillColor(Color.parseColor("#FFD1A3"));
            } else {
                cs.setFillColor(levelLength >= toindex ? Color.BLACK : Color.parseColor("#73000000"));
            }
        } else {
            view.setBackgroundResource("1".equals(currentLevel) ? R.drawable.ic_member_vip_tag : R.drawable.ic_member_tag);
        }
    }


    /**
     * Applies the same colour to stroke and background, taken from the palette row at this dot's
     * index.
     */
    private void applyDotColor(int toindex,String[] strings,CircleView circleView){
        circleView.setStrokeColor(Color.parseColor(strings[toindex]));
        circleView.setBackgroundColor(Color.parseColor(strings[toindex]));
    }

}
