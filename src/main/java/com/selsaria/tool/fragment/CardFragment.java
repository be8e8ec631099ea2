/*
 * Shows one Card passed in through the fragment arguments: its title, subtitle, digest and cover,
 * plus a button tinted with the card's color. The base class calls initUI, then initListener, then
 * initData, so the card and the views are ready before the button label is chosen. Both the label
 * and the click action depend on whether the card's package is installed. At click time this is
 * checked again: an installed app is launched, and any other package is opened in the market.
 */
package com.selsaria.tool.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.Card;
import com.selsaria.tool.util.LibMiscUtils;

import org.greenrobot.eventbus.EventBus;

public class CardFragment extends LibFragment implements View.OnClickListener {
    private TextView mTitleText;
    private TextView mSubTitleText;
    private TextView mDigestText;
    private ImageView mCoverImageView;
    private Button btnDownload;

    /**
     * Read back from the arguments in initUI and null until then, so initData and onClick depend
     * on initUI having run first.
     */
    private Card card;

    @Override
    protected void initData() {
        // The label is chosen once, when the data is initialised: 打开 (open) if the package is
        // installed, otherwise 安装 (install). It is not refreshed if the install state changes
        // later, but onClick checks again.
        btnDownload.setText(LibMiscUtils.isInstallApp(card.getPkgName()) ? "打开" : "安装");
    }

    @Override
    protected void initListener(View view) {
        btnDownload.setOnClickListener(this);
    }

    /**
     * The card travels as a Serializable under the key "card", which initUI reads back. A fragment
     * built with the plain constructor has no arguments for initUI to read.
     */
    public static CardFragment getInstance(Card card) {
        CardFragment cardFragment = new CardFragment();
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        cardFragment.setArguments(args);
        return cardFragment;
    }

    @Override
    protected void initUI(View view) {
        card = (Card) getArguments().getSerializable("card");

        mCoverImageView = view.findViewById(R.id.image_cover);
        btnDownload = view.findViewById(R.id.download);
        mTitleText = view.findViewById(R.id.text_title);
        mSubTitleText = view.findViewById(R.id.text_subtitle);
        mDigestText = view.findViewById(R.id.text_digest);

        mTitleText.setText(card.getTitle());
        mSubTitleText.setText(card.getSubTitle());
        mDigestText.setText(card.getDigest());
        // getCover is used as a drawable resource id for the cover background, and
        // getBackgroundRes as a color resource id for the button.
        mCoverImageView.setBackgroundResource(card.getCover());
        btnDownload.setBackgroundColor(getResources().getColor(card.getBackgroundRes()));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lb_recommend_fg_card;
    }

    @Override
    public void onClick(View view) {
        if (R.id.download == view.getId()) {
            if (LibMiscUtils.isInstallApp(card.getPkgName())) {
                // The launch intent is looked up by package name. When it is null, the click does
                // nothing.
                Intent intent = LibMiscUtils.getIntentByPackageName(getActivity(), card.getPkgName());
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
            } else {
                // Uses the base class activity field, which is set in onCreate.
                LibMiscUtils.openMarket(activity, card.getPkgName());
            }
        }
    }

    @Override
    public void onDestroyView() {
        mCoverImageView.setImageBitmap(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mCoverImageView.setImageBitmap(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
