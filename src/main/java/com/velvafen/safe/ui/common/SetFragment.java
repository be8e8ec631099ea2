/*
 * Security settings tab. onResume sets the visibility and on/off icons of the fingerprint,
 * app-pose and password-pose rows from LibSPUtil flags and device checks, and onViewClicked
 * changes those flags or opens the matching screens. The lock-delay row stores milliseconds under
 * lock_time: onLockTimeSelected maps positions in an eight-entry list to milliseconds, and
 * buildLockTimeText maps them back to a label. One-tap restore shows a progress dialog and runs
 * DataHelper.restoreAll through TaskExecutor. It then returns to the UI thread to close the dialog
 * and post a RemoveEncryptEvent.
 */
package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.safe.R;
import com.velvafen.safe.MyApplication;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.eventbus.OpenFingerEvent;
import com.velvafen.safe.bean.eventbus.RemoveEncryptEvent;
import com.velvafen.safe.ui.BaseFragment;
import com.velvafen.safe.ui.password.PasswordResetActivity;
import com.velvafen.safe.ui.pose.PoseAppActivity;
import com.velvafen.safe.ui.pose.PosePasswordActivity;
import com.velvafen.safe.util.UiUtils;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetFragment extends BaseFragment {
    @BindView(R.id.act_lock_time_msg)
    TextView actLockTimeMsg;
    @BindView(R.id.act_finger_open_iv)
    ImageView actFingerOpenIv;
    @BindView(R.id.act_finger_open)
    RelativeLayout actFingerOpen;
    @BindView(R.id.act_app_pose_iv)
    ImageView actAppPoseIv;
    @BindView(R.id.act_password_pose_iv)
    ImageView actPasswordPoseIv;
    @BindView(R.id.act_password_pose)
    RelativeLayout actPasswordPose;
    @BindView(R.id.act_app_pose)
    RelativeLayout actAppPose;

    /**
     * Rebuilt on every onResume, so the fingerprint row's visibility follows the device's current
     * fingerprint availability.
     */
    private FingerprintIdentify fingerprintIdentify;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initUI(View view) {
        actLockTimeMsg.setText(buildLockTimeText());
        // Stored in a field inherited from BaseFragment, with this fragment's root view passed to
        // the banner helper.
        adBannerUtil = AdBannerUtil.getAdBannerUtil(baseActivity, view);
    }

    @Override
    public void onOpenFingerEvent(OpenFingerEvent event) {
        super.onOpenFingerEvent(event);
        // Re-reads the stored open_finger flag instead of using the event's contents, so the icon
        // matches whatever the enabling flow saved.
        actFingerOpenIv.setImageResource(LibSPUtil.getInstance().getBoolean("open_finger", false) ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On this channel app_pose is forced to false and both pose rows are hidden. Repeating
        // this on each resume overrides any change made while the fragment was away.
        if (LibMiscUtils.isMiChannel()) {
            LibSPUtil.getInstance().put("app_pose", false);
            actPasswordPose.setVisibility(View.GONE);
            actAppPose.setVisibility(View.GONE);
        } else {
            // The password-pose row is also hidden when the application-wide hidePasswordPose flag
            // is set.
            actPasswordPose.setVisibility(MyApplication.getInstance().hidePasswordPose ? View.GONE : View.VISIBLE);
            actAppPose.setVisibility(View.VISIBLE);
        }

        fingerprintIdentify = new FingerprintIdentify(baseActivity);
        // The Android L option is set before init so that init runs with it; the row is shown only
        // if the library then reports fingerprint as usable.
        fingerprintIdentify.setSupportAndroidL(true);
        fingerprintIdentify.init();
        actFingerOpen.setVisibility(fingerprintIdentify.isFingerprintEnable() ? View.VISIBLE : View.GONE);
        actFingerOpenIv.setImageResource(LibSPUtil.getInstance().getBoolean("open_finger", false) ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

        // A missing key reads as false, so a fresh install shows the switch as off.
        actAppPoseIv.setImageResource(LibSPUtil.getInstance().getBoolean("app_pose", false) ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        // Same mapping as the other switches, written negated: a stored true gives icon_switch_on.
        actPasswordPoseIv.setImageResource(!LibSPUtil.getInstance().getBoolean("password_pose", false) ? R.drawable.icon_switch_off : R.drawable.icon_switch_on);
    }

    @OnClick({R.id.act_lock_time, R.id.act_finger_open, R.id.act_app_pose, R.id.act_password_pose, R.id.act_set_password, R.id.act_data_restore, R.id.act_set_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_set_more:
                MoreActivity.lunch(baseActivity);
                break;
            case R.id.act_data_restore:

                // Cancel has no callback; only the confirm button starts the restore.
                UiUtils.showConfirmDialog(baseActivity,
                        "一键还原", "是否还原所有加密文件到原目录?",
                        "取消", "确定", null, () -> startRestore());
                break;
            case R.id.act_app_pose:
                PoseAppActivity.lunch(baseActivity);
                break;
            case R.id.act_password_pose:
                PosePasswordActivity.lunch(baseActivity);
                break;
            case R.id.act_lock_time: {
                // 加锁时间
                List<DialogItem> lockTimeList = new ArrayList<>();
                // Item order matters: onLockTimeSelected turns the tapped position into
                // milliseconds, so adding or reordering entries needs the same change there and in
                // buildLockTimeText.
                lockTimeList.add(new DialogItem("立即加锁"));
                lockTimeList.add(new DialogItem("15秒后"));
                lockTimeList.add(new DialogItem("30秒后"));
                lockTimeList.add(new DialogItem("1分钟后"));
                lockTimeList.add(new DialogItem("2分钟后"));
                lockTimeList.add(new DialogItem("5分钟后"));
                lockTimeList.add(new DialogItem("10分钟后"));
                lockTimeList.add(new DialogItem("永不加锁"));
                UiUtils.showListDialog(baseActivity, null, lockTimeList, (adapterView, itemView, position, id) -> onLockTimeSelected(adapterView, itemView, position, id));
            }
            break;
            case R.id.act_set_password: {
                PasswordResetActivity.lunch(baseActivity);
            }
            break;
            case R.id.act_finger_open:
                // Switching off happens immediately, while switching on goes through
                // MainActivity's fingerprint check. The cast requires this fragment to be hosted
                // by MainActivity.
                if (LibSPUtil.getInstance().getBoolean("open_finger", false)) {
                    LibSPUtil.getInstance().put("open_finger", false);
                    actFingerOpenIv.setImageResource(R.drawable.icon_switch_off);
                    showToast("指纹解锁关闭");
                } else {
                    ((MainActivity) baseActivity).startFingerprintVerify();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the stored value exactly against the seven known millisecond delays. Any other
     * value, including the Long.MAX_VALUE saved for the last entry, falls through to the
     * never-lock text.
     */
    private String buildLockTimeText() {
        long lockTime = LibSPUtil.getInstance().getLong("lock_time");
        return lockTime == 0 ? "退出到后台立即自动锁应用"
                : lockTime == 15 * 1000 ? "退出到后台15秒后自动锁应用"
                : lockTime == 30 * 1000 ? "退出到后台30秒后自动锁应用"
                : lockTime == 60 * 1000 ? "退出到后台1分钟后自动锁应用"
                : lockTime == 120 * 1000 ? "退出到后台2分钟后自动锁应用"
                : lockTime == 300 * 1000 ? "退出到后台5分钟后自动锁应用"
                : lockTime == 600 * 1000 ? "退出到后台10分钟后自动锁应用" : "退出到后台永不自动锁应用";
    }

    private void startRestore() {
        // The dialog is shown before the task starts and is closed only in onRestoreDone.
        showProgressDialog("还原中，请稍等");
        TaskExecutor.executeTask(baseActivity, () -> restoreInBackground());
    }

    private void restoreInBackground() {
        DataHelper.restoreAll();
        // The dialog and toast calls in onRestoreDone are moved back to the UI thread after the
        // restore finishes.
        baseActivity.runOnUiThread(() -> onRestoreDone());
    }

    private void onRestoreDone() {
        hideProgressDialog();
        showToast("还原成功");
        // Posted after the toast, so subscribers learn that the restore has finished.
        EventBus.getDefault().post(new RemoveEncryptEvent());
    }

    private void onLockTimeSelected(AdapterView adapterView, View view, int position, long id) {
        // Example: position 3 gives 1000 * 60 = 60000 ms, which buildLockTimeText then shows as
        // the one-minute label; position 7 or any other position gives Long.MAX_VALUE, treated as
        // never.
        long lockTime = position == 0 ? 0 :
                position == 1 ? 1000 * 15 :
                        position == 2 ? 1000 * 30 :
                                position == 3 ? 1000 * 60 :
                                        position == 4 ? 1000 * 120 :
                                                position == 5 ? 1000 * 300 :
                                                        position == 6 ? 1000 * 600 : Long.MAX_VALUE;
        LibSPUtil.getInstance().put("lock_time", lockTime);
        actLockTimeMsg.setText(buildLockTimeText());
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_set;
    }
}
