// Stand-in for the Triver kit's "more" menu: a popup list of items (built by PriMenu.Builder); a tap
// reports the item to the SelectMenuListener.
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.action.IMenuAction;

import java.util.ArrayList;
import java.util.List;

public class PriMenu extends PopupWindow {
    public interface SelectMenuListener {
        void onSelectMenu(MenuItemObj obj);
    }

    public static class MenuItemObj {
        public String name;
        public int icon;
        public String iconUrl;
        public IMenuAction.MENU_TYPE menuType;
        public String openUrl;
        public String eventName;
        public boolean outer;
    }

    private PriMenu(Context context, final Builder builder) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (builder.appName != null) {
            TextView title = new TextView(context);
            title.setText(builder.appName);
            list.addView(title);
        }
        List<MenuItemObj> all = new ArrayList<>(builder.items);
        all.addAll(builder.appItems);
        for (final MenuItemObj item : all) {
            TextView view = new TextView(context);
            view.setText(item.name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.onSelectMenu(item);
                    }
                }
            });
            list.addView(view);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public static class Builder {
        private final List<MenuItemObj> items = new ArrayList<>();
        private final List<MenuItemObj> appItems = new ArrayList<>();
        private SelectMenuListener listener;
        private CharSequence appName;
        private String appLogo;

        public Builder addItems(String name, int icon, IMenuAction.MENU_TYPE type) {
            MenuItemObj item = item(name, type);
            item.icon = icon;
            return this;
        }

        public Builder addItems(String name, String iconUrl, IMenuAction.MENU_TYPE type) {
            MenuItemObj item = item(name, type);
            item.iconUrl = iconUrl;
            return this;
        }

        private MenuItemObj item(String name, IMenuAction.MENU_TYPE type) {
            for (MenuItemObj item : items) {
                if (item.menuType == type && type != IMenuAction.MENU_TYPE.CUSTOM) {
                    item.name = name;
                    return item;
                }
            }
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.menuType = type;
            items.add(item);
            return item;
        }

        public Builder removeItems(IMenuAction.MENU_TYPE type) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).menuType == type) {
                    items.remove(i);
                }
            }
            return this;
        }

        public Builder addAppItems(String name, String logo, String openUrl, String eventName, boolean outer) {
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.iconUrl = logo;
            item.openUrl = openUrl;
            item.eventName = eventName;
            item.outer = outer;
            item.menuType = IMenuAction.MENU_TYPE.CUSTOM;
            appItems.add(item);
            return this;
        }

        public Builder resetAppItems() {
            appItems.clear();
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder appName(CharSequence appName) {
            this.appName = appName;
            return this;
        }

        public Builder appLogo(String appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        public PriMenu build(Context context) {
            return new PriMenu(context, this);
        }
    }
}
