/*
 * Binds MacInfo rows: a colour for known versus unknown devices, the IP or a placeholder, the
 * custom label, and the vendor name and icon. When a row has no company, JsoupRequest looks it up
 * by MAC. The result is saved on the item and through MacUtil.updateMac, so later binds use the
 * stored value. Tapping a row opens LibRouterDetailActivity for that item.
 */
package com.selsaria.tool.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibRouterDetailActivity;
import com.selsaria.tool.bean.MacInfo;
import com.selsaria.tool.connect.JsoupRequest;
import com.selsaria.tool.util.CompanyUtil;
import com.selsaria.tool.util.MacUtil;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MacAdapter extends SuperAdapter<MacInfo> {
    private Activity activity;

    public MacAdapter(Activity context, List<MacInfo> items, int layoutResId) {
        super(context, items, layoutResId);
        this.activity = context;
    }

    @Override
    public void onBind(SuperViewHolder superViewHolder, int viewType, int layoutPosition, MacInfo item) {
        ImageView icon = superViewHolder.itemView.findViewById(R.id.icon);
        TextView company = superViewHolder.itemView.findViewById(R.id.company);
        TextView tvCustom = superViewHolder.itemView.findViewById(R.id.sate);
        TextView ip = superViewHolder.itemView.findViewById(R.id.ip);

        // Known devices use the theme colour; all others are gray.
        tvCustom.setTextColor(activity.getResources().getColor(item.isKnown() ? R.color.router_app_theme : R.color.speed_gray));
        ip.setText(StringUtil.isNotEmpty(item.getIp()) ? "IP:" + item.getIp() : "IP:未知");
        tvCustom.setText(item.getCustom());

        // The tag is set before any lookup so the async callback can check whether this view still
        // shows the same item.
        superViewHolder.itemView.setTag(item);
        if (StringUtil.isNotEmpty(item.getCompany())) {
            company.setText(CompanyUtil.getCompanyName(item.getCompany()));
            icon.setImageResource(CompanyUtil.getCompanyIcon(item.getCompany()));
        } else {
            // A lookup is made on every bind while the company stays empty, including after a
            // lookup that saved an empty value.
            JsoupRequest.getCompanyByMac(activity, item.getMac(), data -> {
                item.setCompany(data);
                MacUtil.updateMac(item);
                // Rows are recycled. If this view has since been bound to another item, the result
                // is still saved but this view is left alone. The check compares references, not
                // contents.
                if (superViewHolder.itemView.getTag() == item) {
                    company.setText(CompanyUtil.getCompanyName(item.getCompany()));
                    icon.setImageResource(CompanyUtil.getCompanyIcon(item.getCompany()));
                }
            });
        }
        superViewHolder.itemView.setOnClickListener(v -> openDetail(item, v));
    }

    private void openDetail(MacInfo item, View view) {
        LibRouterDetailActivity.lunch(activity,item);
    }
}
