package com.velvafen.safe.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.BaseActivity;
import com.selsaria.tool.activity.LibFbActivity;
import com.selsaria.tool.activity.LibPrivacyWebActivity;
import com.selsaria.tool.activity.LibProtocolActivity;
import com.selsaria.tool.activity.RecommendActivity;
import com.selsaria.tool.game.LibGameActivity;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.ad.LibAdHelper;

public class MoreActivity extends BaseActivity {
    @BindView(2131296373)
    ImageView actSetUpdateNew;
    @BindView(2131296374)
    TextView actSetUpdateVersion;
    @BindView(2131296400)
    ImageView adSwitch;


    /**
     * Starts this screen from the given activity through the shared startWithFlags helper.
     */
    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MoreActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initUI() {
        setActionTitle("更多功能");
        setToolBar(R.color.white, true);

        // These two entries stay bound in onViewClicked. Hiding them here is the only thing that
        // keeps the recommend and game cases from being reached.
        findViewById(2131296371).setVisibility(View.GONE);
        findViewById(2131296362).setVisibility(View.GONE);

        actSetUpdateVersion.setText("v" + LibMiscUtils.getVersionName());
        actSetUpdateNew.setVisibility(LibUIHelper.hasNewVersion() ? View.VISIBLE : View.GONE);

        // The first image shows when recommendation is on and the second when it is off. Every
        // switch icon in these screens uses the same pair in the same order.
        adSwitch.setImageResource(LibAdHelper.isRecommend() ? 2131230997 : 2131230996);
    }

    @OnClick({2131296359, 2131296367, 2131296372, 2131296370, 2131296369, 2131296371, 2131296362, 2131296361, 2131296400, 2131296363})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296363:
                LibMiscUtils.openMarket(activity);
                break;
            case 2131296400:
                LibAdHelper.switchRecommend();
                // The flag is read again after switching instead of inverting the icon, so the
                // image always matches the stored state.
                adSwitch.setImageResource(LibAdHelper.isRecommend() ? 2131230997 : 2131230996);
                break;
            case 2131296361:
                LibFbActivity.lunch(activity);
                break;
            case 2131296362:
                LibGameActivity.lunch(activity, false);
                break;
            case 2131296371:
                RecommendActivity.lunch(activity);
                break;
            case 2131296369:
                LibUIHelper.feedBack(activity);
                break;
            case 2131296370:
                // The share link is built from this app's package name, so it follows whatever
                // package the build uses.
                LibUIHelper.share(
                        activity,
                        "https://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName(),
                        "我发现了一款有趣的APP",
                        "http://images.example/safe.png",
                        "一款强大的手机隐私保护工具，它能快速巧妙的隐藏您不想让他人看见文件");
                break;
            case 2131296372:
                LibUIHelper.showUpdateDialog(activity);
                break;
            case 2131296367:
                LibPrivacyWebActivity.lunch(activity);
                break;
            case 2131296359:
                LibProtocolActivity.lunch(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setContentLayout() {
        return 2131492898;
    }
}
