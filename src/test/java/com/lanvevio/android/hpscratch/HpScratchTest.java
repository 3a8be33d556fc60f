package com.lanvevio.android.hpscratch;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lanvevio.android.adapter.HomePageAdapter;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageWrapperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HpScratchTest {
    @Test
    public void inflateEveryType() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        HomePageAdapter adapter = new HomePageAdapter(a);
        List<Object> items = new ArrayList<>();
        for (HomePageBaseModel.ViewType t : HomePageBaseModel.ViewType.values()) {
            HomePageWrapperItem w = new HomePageWrapperItem();
            w.setViewType(t);
            w.setViewWidth(1000);
            w.setViewHeight(500);
            items.add(w);
        }
        adapter.setItems(items);
        FrameLayout parent = new FrameLayout(a);
        int ok = 0;
        for (int i = 0; i < items.size(); i++) {
            try {
                adapter.getView(i, null, parent);
                ok++;
            } catch (Throwable e) {
                System.out.println("HPFAIL " + ((HomePageWrapperItem) items.get(i)).getViewType() + " " + e);
                Throwable r = e; while (r.getCause() != null) r = r.getCause();
                System.out.println("HPFAIL  root " + r);
                StackTraceElement[] st = r.getStackTrace();
                for (int k = 0; k < Math.min(6, st.length); k++) System.out.println("HPFAIL    at " + st[k]);
            }
        }
        System.out.println("HPOK " + ok + "/" + items.size());
    }
}
