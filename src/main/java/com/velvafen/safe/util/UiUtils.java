/*
 * Static helpers shared by the app's screens: dp-to-pixel conversion, soft keyboard control,
 * toasts, clipboard, layout params sized from the screen, and three dialogs (confirm, bottom list,
 * bottom text input) built from layout resources. Several helpers use MyApplication.getContext()
 * instead of a passed Context, so the application object must exist before they run. The dialog
 * builders size their windows through createWidthParams or createSizeParams, which read the screen
 * size from the given Activity. switchLauncherIcon decides which of two activity components stays
 * enabled, through the private enable and disable helpers.
 */
package com.velvafen.safe.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvafen.safe.R;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.adapter.DialogItemAdapter;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.DialogItem;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.StringUtil;

import java.util.List;

public class UiUtils
{

    /**
     * Display density cached on first use, where 0 means not read yet; it is shared by every
     * caller and never read again, so a density change while the process lives is not picked up.
     */
    private static float density;

    public static int dpToPx(int dp)
    {
        if (density <= 0)
        {
            density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 2.75 is 13.75,
        // plus 0.5 gives 14.25, cast to 14.
        return (int) (dp * density + 0.5f);
    }

    public static void showKeyboard(final Context context)
    {
        // toggleSoftInput flips the keyboard state rather than only opening it, so calling this
        // while the keyboard is already up hides it.
        LibAppUtils.runOnUIDelayed(() ->
        {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 300L);
    }

    public static void showToast(String msg)
    {
        // Uses the application context, so it can be called without an Activity.
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * DONT_KILL_APP keeps the running process alive after the component state changes. Any failure
     * is only printed, so callers get no sign that the change did not happen.
     */
    private static void disableComponent(ComponentName componentName)
    {
        try
        {
            MyApplication.getContext().getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as disableComponent but with the enabled state; failures are likewise printed and
     * swallowed.
     */
    private static void enableComponent(ComponentName componentName)
    {
        try
        {
            MyApplication.getContext().getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Any catalog other than VIDEO, AUDIO or PHOTO, including null, gets the generic icon.
     */
    public static int getCatalogIcon(Catalog catalog)
    {
        if (catalog == Catalog.VIDEO)
        {
            return R.drawable.icon_type_video;
        }
        if (catalog == Catalog.AUDIO)
        {
            return R.drawable.icon_type_audio;
        }
        if (catalog == Catalog.PHOTO)
        {
            return R.drawable.icon_type_photo;
        }
        return R.drawable.icon_type_other;
    }

    public static ViewGroup.LayoutParams createWidthParams(Activity activity, float widthPercent)
    {
        // Only the width is fixed; the height wraps its content. For example, a 1080 px
        // screen at 0.8 gives 864 px.
        int width = (int) (getScreenWidth(activity) * widthPercent);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * On a 1080 x 1920 screen, widthPercent 1 and heightPercent 0.6 give 1080 x 1152, which is the
     * size the list dialog uses.
     */
    public static ViewGroup.LayoutParams createSizeParams(Activity activity, float widthPercent, float heightPercent)
    {
        int height = (int) (getScreenHeight(activity) * heightPercent);
        int width = (int) (getScreenWidth(activity) * widthPercent);
        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * Both focus modes are enabled first because requestFocus is refused by a view that is not
     * focusable.
     */
    public static void focusEditText(EditText editText)
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Maps a few lower-cased English folder names to fixed display labels. The match is exact
     * after lower-casing, so "Download" and "DOWNLOADS" both match but "my download" does not.
     * Names accepted by StringUtil.isContainsChinese, and names with no mapping, come back
     * unchanged.
     */
    public static String translateFolderName(String originName)
    {
        if (StringUtil.isContainsChinese(originName))
        {
            return originName;
        }
        String name = originName.toLowerCase();
        if (name.equals("download") || name.equals("downloads"))
        {
            return "下载";
        } else if (name.equals("screenshot") || name.equals("screenshots"))
        {
            return "截屏";
        } else if (name.equals("camera"))
        {
            return "相机";
        } else if (name.equals("weixin"))
        {
            return "微信";
        } else if (name.equals("qqfile_recv"))
        {
            return "QQ接收";
        } else if (name.equals("qqfile_recv"))
        {
            return "QQ";
        } else
        {
            return originName;
        }
    }

    /**
     * Builds a new storage-manager permission request on each call, carrying the message shown
     * when asking for it.
     */
    public static Perm getStoragePermission()
    {
        return new Perm(PermType.STORAGE_MANAGER, "需要储存权限加密文件");
    }

    /**
     * Shows a cancelable confirm dialog 80% of the screen wide. A button whose label is empty is
     * hidden, and an empty title leaves the layout's own title text. Each button dismisses the
     * dialog before its callback runs, and a null callback just closes it. Closing with the back
     * key runs neither callback. Any failure while building or showing is printed and null is
     * returned, so callers must handle a null dialog.
     */
    public static Dialog showConfirmDialog(Activity activity, String title,
                                           String message, String okString, String cancelString,
                                           ClickCallback okCallback, ClickCallback cancelCallback)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.UiDialog);
            dialog.setCancelable(true);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ui_confirm, null);
            ViewGroup.LayoutParams params = createWidthParams(activity, 0.8f);
            TextView messageView = view.findViewById(R.id.dialog_message);
            TextView titleView = view.findViewById(R.id.title);
            TextView okButton = view.findViewById(R.id.dialog_btn_left);
            TextView cancelButton = view.findViewById(R.id.dialog_right_btn);
            okButton.setVisibility(StringUtil.isNotEmpty(okString) ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(StringUtil.isNotEmpty(cancelString) ? View.VISIBLE : View.GONE);
            if (StringUtil.isNotEmpty(title))
            {
                titleView.setText(title);
            }
            messageView.setText(message);
            okButton.setText(okString);
            cancelButton.setText(cancelString);
            okButton.setOnClickListener(v ->
            {
                dialog.dismiss();
                if (okCallback != null)
                {
                    okCallback.onClick();
                }
            });
            cancelButton.setOnClickListener(v ->
            {
                dialog.dismiss();
                if (cancelCallback != null)
                {
                    cancelCallback.onClick();
                }
            });
            dialog.setContentView(view, params);
            dialog.show();
            return dialog;
        } catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both flags are added to the caller's Intent. NO_USER_ACTION keeps the current activity from
     * getting its user-leave callback, and EXCLUDE_FROM_RECENTS keeps the started activity out of
     * the recents list. overridePendingTransition has to follow startActivity directly for the
     * given enter and exit animations to apply.
     */
    public static void startActivityWithAnimation(Activity activity, Intent intent, int enterId, int exitId)
    {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
        activity.overridePendingTransition(enterId, exitId);
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The visibility check comes first because toggleSoftInput would open a hidden keyboard
     * instead of leaving it closed.
     */
    public static void hideKeyboardIfVisible(Activity activity)
    {
        if (isKeyboardVisible(activity))
        {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // The keyboard counts as shown when the visible frame ends above two thirds of the window height
    public static boolean isKeyboardVisible(Activity activity)
    {
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Uses integer math: a 1920 px decor view gives 1280, so a visible frame ending at 1100
        // counts as keyboard shown and one ending at 1920 does not. Before layout the decor height
        // is 0, so this returns false.
        return decorHeight * 2 / 3 > rect.bottom;
    }

    /**
     * The clipboard service is cast to the older android.text.ClipboardManager type. Any
     * exception, such as from a null service, returns false instead of being thrown.
     */
    public static boolean copyToClipboard(Context context, String text)
    {
        try
        {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    // Swaps the launcher entry between the real app and the game
    public static void switchLauncherIcon(boolean fake)
    {
        ComponentName desktopName = new ComponentName(MyApplication.getContext(),
                "com.velvafen.safe.ui.common.LunchActivity");
        ComponentName gameName = new ComponentName(MyApplication.getContext(),
                "com.velvafen.safe.Game2048");
        // With fake true, LunchActivity is disabled and Game2048 enabled; false reverses this. The
        // disable step runs first, and a failure there does not stop the enable step.
        ComponentName disable = fake ? desktopName : gameName;
        ComponentName enable = fake ? gameName : desktopName;
        disableComponent(disable);
        enableComponent(enable);
    }

    /**
     * Bottom-anchored list dialog, full screen width and 60% of the screen height, with the title
     * hidden when it is empty. Picking an item calls itemClickListener without a null check, so it
     * must not be null, and then cancels the dialog; the cancel button only cancels. As in
     * showConfirmDialog, a failure while building returns null.
     */
    public static Dialog showListDialog(Activity activity, String title, List<DialogItem> items,
                                        AdapterView.OnItemClickListener itemClickListener)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.UiDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_list, null);
            ListView listView = view.findViewById(R.id.dialog_content_list);
            Button cancel = view.findViewById(R.id.cancel_btn);
            TextView titleView = view.findViewById(R.id.title);
            titleView.setText(StringUtil.isNotEmpty(title) ? title : StringUtil.EMPTY);
            titleView.setVisibility(StringUtil.isNotEmpty(title) ? View.VISIBLE : View.GONE);
            listView.setAdapter(new DialogItemAdapter(activity, items));
            listView.setOnItemClickListener((parent, itemView, position, id) ->
            {
                itemClickListener.onItemClick(parent, itemView, position, id);
                dialog.cancel();
            });
            cancel.setOnClickListener(v ->
            {
                dialog.cancel();
            });
            ViewGroup.LayoutParams params = createSizeParams(activity, 1, 0.6f);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setContentView(view, params);
            dialog.show();
            return dialog;
        } catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Bottom text-input dialog at full screen width. Unlike the other two dialog builders it has
     * no try block, so a failure while building or showing reaches the caller.
     */
    @SuppressLint("HandlerLeak")
    public static Dialog showInputDialog(Activity activity, boolean isNumber, String title, String hint,
                                         String defaultText, TextInputCallback callback)
    {
        final Dialog dialog = new Dialog(activity, R.style.UiDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_text_input, null);
        ViewGroup.LayoutParams params = createWidthParams(activity, 1f);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView titleView = view.findViewById(R.id.dialog_input_title);
        EditText editText = view.findViewById(R.id.dialog_input_edit);
        Button ok = view.findViewById(R.id.dialog_input_ok);
        Button cancel = view.findViewById(R.id.dialog_input_cancel);
        ImageButton delete = view.findViewById(R.id.dialog_input_clear);
        if (isNumber)
        {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        titleView.setText(title);
        if (!StringUtil.isEmpty(hint))
        {
            editText.setHint(hint);
        }
        focusEditText(editText);
        if (!StringUtil.isEmpty(defaultText))
        {
            editText.setText(defaultText);
            // Puts the cursor after the prefilled text so that typing appends to it.
            editText.setSelection(defaultText.length());
        }

        // Handler() binds to the calling thread's looper, so this must run on the UI thread. Its
        // 200 ms delay plus showKeyboard's own 300 ms opens the keyboard about half a second after
        // the call, by which time the dialog below has been shown.
        new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                showKeyboard(activity);
            }
        }.sendEmptyMessageDelayed(0, 200);
        // Confirm closes the dialog and passes the current text, which may be empty, to the
        // callback. It then hides the keyboard only if it is still up, since an unconditional
        // toggle could open it again.
        ok.setOnClickListener(v ->
        {
            dialog.cancel();
            if (callback != null)
            {
                callback.onConfirm(editText.getText().toString());
            }
            hideKeyboardIfVisible(activity);
        });
        cancel.setOnClickListener(v ->
        {
            dialog.cancel();
            hideKeyboardIfVisible(activity);
        });
        // The clear button empties the field and leaves the dialog open.
        delete.setOnClickListener(v -> editText.setText(StringUtil.EMPTY));
        dialog.setContentView(view, params);
        dialog.show();
        return dialog;
    }

    /**
     * Receives the field's text when the input dialog's confirm button is pressed.
     */
    public interface TextInputCallback
    {
        void onConfirm(String text);
    }

    /**
     * No-argument hook run by a confirm dialog button after the dialog is dismissed.
     */
    public interface ClickCallback
    {
        void onClick();
    }
}
