/*
 * Settings-style screen that initUI fills with the version label, the new-version badge and the
 * recommendation switch icon from library helpers. onViewClicked sends each bound row to a library
 * screen, a dialog, the share sheet or the market. The ButterKnife binding class sets the view
 * fields and routes every listed row's clicks to onViewClicked, so the fields are usable only
 * after binding. The recommendation switch is the only state on this screen, and that state is
 * held by LibAdHelper rather than in a field.
 */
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
    @BindView(R.id.act_set_update_new)
    ImageView actSetUpdateNew;
    @BindView(R.id.act_set_update_version)
    TextView actSetUpdateVersion;
    @BindView(R.id.ad_switch)
    ImageView adSwitch;


    /**
     * Builds an explicit intent for this class and hands it to BaseActivity.startWithFlags rather
     * than calling startActivity directly.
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

        // These two rows are hidden, so their cases in onViewClicked run only if something makes
        // the rows visible again.
        findViewById(R.id.act_set_suggest).setVisibility(View.GONE);
        findViewById(R.id.act_set_game).setVisibility(View.GONE);

        actSetUpdateVersion.setText("v" + LibMiscUtils.getVersionName());
        actSetUpdateNew.setVisibility(LibUIHelper.hasNewVersion() ? View.VISIBLE : View.GONE);

        // The icon follows the current recommendation flag, and the click handler works it out the
        // same way after toggling.
        adSwitch.setImageResource(LibAdHelper.isRecommend() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    @OnClick({R.id.act_set_agreement, R.id.act_set_privacy, R.id.act_set_update, R.id.act_set_share, R.id.act_set_qq, R.id.act_set_suggest, R.id.act_set_game, R.id.act_set_fb, R.id.ad_switch, R.id.act_set_good})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_set_good:
                LibMiscUtils.openMarket(activity);
                break;
            case R.id.ad_switch:
                // The icon is read back from isRecommend after the toggle instead of being flipped
                // locally, so it matches the stored flag.
                LibAdHelper.switchRecommend();
                adSwitch.setImageResource(LibAdHelper.isRecommend() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                break;
            case R.id.act_set_fb:
                LibFbActivity.lunch(activity);
                break;
            case R.id.act_set_game:
                LibGameActivity.lunch(activity, false);
                break;
            case R.id.act_set_suggest:
                RecommendActivity.lunch(activity);
                break;
            case R.id.act_set_qq:
                LibUIHelper.feedBack(activity);
                break;
            case R.id.act_set_share:
                // Shares a store link built from this app's package name, together with a title,
                // an image and a description.
                LibUIHelper.share(
                        activity,
                        "https://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName(),
                        "我发现了一款有趣的APP",
                        "http://images.example/safe.png",
                        "一款强大的手机隐私保护工具，它能快速巧妙的隐藏您不想让他人看见文件");
                break;
            case R.id.act_set_update:
                LibUIHelper.showUpdateDialog(activity);
                break;
            case R.id.act_set_privacy:
                LibPrivacyWebActivity.lunch(activity);
                break;
            case R.id.act_set_agreement:
                LibProtocolActivity.lunch(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_more;
    }
}
