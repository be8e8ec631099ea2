/*
 * Binds each ToolInfo into a list cell and opens a feature screen when the cell is tapped.
 * SuperAdapter calls onBind for each shown position. onBind sets the cell height from a fixed
 * table, fills the image and texts, and attaches a click listener. That listener hands the item to
 * handleItemClick, which launches the activity matching the item's type from the stored
 * LibActivity.
 */
package com.selsaria.tool.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.activity.LibDetectionNoiseActivity;
import com.selsaria.tool.activity.LibDetectionSimActivity;
import com.selsaria.tool.activity.LibDetectionWifiActivity;
import com.selsaria.tool.activity.LibPhoneAddressActivity;
import com.selsaria.tool.activity.LibRouterActivity;
import com.selsaria.tool.bean.ToolInfo;
import com.selsaria.tool.game.LibGameActivity;
import com.selsaria.tool.safe.LibEncryptSpaceActivity;
import com.selsaria.tool.speed.LibSpeedActivity;
import com.selsaria.tool.util.LibUIHelper;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ToolAdapter extends SuperAdapter<ToolInfo> {

    /**
     * Kept as a LibActivity because every lunch call in handleItemClick takes it as its context.
     */
    private LibActivity activity;
    private List<ToolInfo> data;

    public ToolAdapter(LibActivity context, List<ToolInfo> list, int layoutResId) {
        super(context, list, layoutResId);
        this.activity = context;
        this.data = list;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ToolInfo item) {
        TextView name = holder.findViewById(R.id.name);
        TextView subName = holder.findViewById(R.id.subName);
        ImageView img = holder.findViewById(R.id.image);
        RelativeLayout layout = holder.findViewById(R.id.layout_content);
        // Heights in dp indexed by position, e.g. position 0 gets 150, positions 1 and 2 get 180,
        // and positions 3 and 4 get 120. The list must hold at most eight items, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        int[] heights = new int[]{150, 180, 180, 120, 120, 150, 180, 120};
        layout.getLayoutParams().height = LibUIHelper.dipToPx(heights[layoutPosition]);
        // Changing LayoutParams alone does not lay the view out again; requestLayout makes the new
        // height apply, also on a recycled holder that had another height.
        layout.requestLayout();

        img.setImageResource(item.getBgRes());
        name.setText(item.getName());
        subName.setText(item.getSubName());
        // Set on every bind because holders are recycled; the lambda captures this position's
        // item, so a tap opens the screen for the item now shown.
        holder.itemView.setOnClickListener(v -> handleItemClick(item, v));
    }

    /**
     * Types with no case fall to default and do nothing; BOX and GAME pass a boolean to lunch
     * whose meaning lies in those activities.
     */
    private void handleItemClick(ToolInfo info, View v) {
        switch (info.getType()) {
            case WIFI:
                LibDetectionWifiActivity.lunch(activity);
                break;
            case NOISE:
                LibDetectionNoiseActivity.lunch(activity);
                break;
            case SIM:
                LibDetectionSimActivity.lunch(activity);
                break;
            case SPEED:
                LibSpeedActivity.lunch(activity);
                break;
            case ROUTER:
                LibRouterActivity.lunch(activity);
                break;
            case ADDRESS:
                LibPhoneAddressActivity.lunch(activity);
                break;
            case BOX:
                LibEncryptSpaceActivity.lunch(activity, true);
                break;
            case GAME:
                LibGameActivity.lunch(activity, false);
                break;
            default:
                break;
        }
    }
}
