/*
 * Builds and shows the platform chooser dialog entirely in code. show() stores the context and
 * calls onCreate(), which puts each ShareSDK platform into a cell list and asks the subclass for
 * an adapter over that list. It then lays out a title and a grid whose column count comes from
 * that adapter. The landscape flag, set through the request methods, decides whether the dialog is
 * centered or anchored to the bottom. The click listener and the adapter index the same cells
 * list, so grid positions map one to one onto items.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.cn.sharesdk.onekeyshare.CustomerLogo;
import com.melbelio.patient.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * A dialog with a grid of the share platforms (and any CustomerLogo); a tap closes it and shares
 * to that platform or runs the logo's listener. Subclasses pick the orientation and the adapter.
 */
public abstract class PlatformPage {
    /**
     * Receives the tapped platform's name through share().
     */
    private final OnekeyShareThemeImpl impl;
    private Context context;
    private Dialog dialog;
    /**
     * Defaults to false, so the dialog sits at the bottom unless requestLandscapeOrientation()
     * runs before onCreate().
     */
    private boolean landscape;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    /**
     * The context must be stored before onCreate(), which uses it for every view and for the
     * dialog.
     */
    public void show(Context context) {
        this.context = context;
        onCreate();
    }

    protected void requestPortraitOrientation() {
        landscape = false;
    }

    protected void requestLandscapeOrientation() {
        landscape = true;
    }

    public void onCreate() {
        // Final so the click listener can read it. It is filled here with platforms only, while
        // the listener and the adapter also accept CustomerLogo entries.
        final ArrayList<Object> cells = new ArrayList<>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            cells.add(platform);
        }
        PlatformPageAdapter adapter = newAdapter(cells);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 12 dp converted to pixels, for example 36 at density 3.0. It is reused for the root
        // padding, the grid's row spacing and the gap above the grid.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("分享到");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        GridView grid = new GridView(context);
        // The column count comes from the adapter's package field: 4 in portrait, 6 in landscape.
        grid.setNumColumns(adapter.columns);
        grid.setVerticalSpacing(pad);
        grid.setPadding(0, pad, 0, 0);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the share or logo action runs with the chooser already gone.
                // dialog is assigned below before show(), so it is set whenever a cell can be
                // tapped.
                dialog.dismiss();
                Object item = cells.get(position);
                if (item instanceof CustomerLogo) {
                    ((CustomerLogo) item).listener.onClick(view);
                } else {
                    // Passes only the name, so share() looks the platform up again through
                    // ShareSDK.
                    impl.share(context, ((Platform) item).getName());
                }
            }
        });
        root.addView(grid);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Landscape centers the dialog; portrait anchors it to the bottom edge.
        window.setGravity(landscape ? Gravity.CENTER : Gravity.BOTTOM);
        // Full screen width, with the height wrapping the title and grid.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Must return an adapter over the given cells list, because the click listener indexes that
     * same list by position.
     */
    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
