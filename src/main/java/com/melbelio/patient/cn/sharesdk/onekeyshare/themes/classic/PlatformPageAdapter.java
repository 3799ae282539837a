/*
 * Supplies the chooser grid's cells as plain TextViews with a drawable on top. getView() shows a
 * CustomerLogo's bitmap and label. For a Platform it instead shows a filled circle colored by
 * platform name, with a display label mapped from that name. The column count is fixed through the
 * subclass constructor and read by PlatformPage when it sets up the grid.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbelio.patient.cn.sharesdk.onekeyshare.CustomerLogo;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * Cells of the platform page: a round mark and the platform's name (or a CustomerLogo's logo and
 * label). The subclasses set how many cells make a row.
 */
public class PlatformPageAdapter extends BaseAdapter {
    /**
     * The same list object PlatformPage indexes on click, so getItem(position) and the tapped cell
     * always agree.
     */
    private final ArrayList<Object> cells;
    /**
     * Package-visible so PlatformPage can read it for the grid's column count.
     */
    final int columns;

    /**
     * Protected, so only subclasses choose the column count.
     */
    protected PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int columns) {
        this.cells = cells;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and every property is set again below, so a recycled cell
        // keeps nothing from its previous item.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // A 44 dp icon edge, for example 132 px at density 3.0.
        int size = (int) (44 * density);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(12);
        cell.setTextColor(Color.parseColor("#666666"));
        cell.setCompoundDrawablePadding((int) (4 * density));
        Object item = cells.get(position);
        Drawable icon;
        if (item instanceof CustomerLogo) {
            CustomerLogo logo = (CustomerLogo) item;
            cell.setText(logo.label);
            // Built with the view's resources so the bitmap is scaled for the screen density.
            icon = new BitmapDrawable(parent.getResources(), logo.logo);
        } else {
            String name = ((Platform) item).getName();
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color(name));
            icon = dot;
            cell.setText(label(name));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here;
        // without them the icon has zero size.
        icon.setBounds(0, 0, size, size);
        cell.setCompoundDrawables(null, icon, null, null);
        return cell;
    }

    /**
     * Names without a mapping, such as "QQ", are shown as the raw platform name.
     */
    private static String label(String name) {
        switch (name) {
            case "Wechat":
                return "微信";
            case "WechatMoments":
                return "朋友圈";
            case "QZone":
                return "QQ空间";
            case "SinaWeibo":
                return "新浪微博";
            default:
                return name;
        }
    }

    /**
     * Any name not listed, including "SinaWeibo", gets the default color.
     */
    private static int color(String name) {
        switch (name) {
            case "Wechat":
                return 0xFF1AAD19;
            case "WechatMoments":
                return 0xFF4CAF50;
            case "QQ":
                return 0xFF12B7F5;
            case "QZone":
                return 0xFFFFC107;
            default:
                return 0xFFE6162D;
        }
    }
}
