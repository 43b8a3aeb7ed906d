/*
 * Binds the nav_mine_fragment layout: a ConstraintLayout root with seventeen directly typed child
 * views plus one included layout that gets its own VipCardBinding. inflate creates the tree,
 * optionally adds it to parent, and passes it to bind. bind resolves the ids one at a time in
 * constructor order, binds the include last, and builds the holder only after every lookup
 * succeeds. The first missing id ends the search with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvelin.amei.R;
import com.zalvelin.view.IconTextView;
import androidx.viewbinding.ViewBindings;

public final class NavMineFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * clFreeVip and clHead share the root's class but are children found by id, distinct from
     * rootView.
     */
    @NonNull
    public final ConstraintLayout clFreeVip;

    @NonNull
    public final ConstraintLayout clHead;

    @NonNull
    public final IconTextView itemHelp;

    @NonNull
    public final IconTextView itemSettings;

    @NonNull
    public final IconTextView itemShare;

    @NonNull
    public final IconTextView itemStore;

    @NonNull
    public final IconTextView itemWechatGroup;

    @NonNull
    public final IconTextView itemWechatServer;

    @NonNull
    public final AppCompatImageView ivActivate;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final ShapeableImageView ivAvatar;

    @NonNull
    public final AppCompatImageView ivFloat;

    @NonNull
    public final AppCompatImageView ivVipStatus;

    @NonNull
    public final LinearLayout llUserNoParent;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatTextView tvNickname;

    @NonNull
    public final AppCompatTextView tvSubTitle;

    /**
     * Holds a nested binding built from the view found under vip_card, not the view itself.
     */
    @NonNull
    public final VipCardBinding vipCard;

    /**
     * Takes already resolved references in the order bind looks them up. It performs no checks of
     * its own, so a direct caller must pass matching views.
     */
    public NavMineFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFreeVip,
            @NonNull ConstraintLayout clHead, @NonNull IconTextView itemHelp,
            @NonNull IconTextView itemSettings, @NonNull IconTextView itemShare,
            @NonNull IconTextView itemStore, @NonNull IconTextView itemWechatGroup,
            @NonNull IconTextView itemWechatServer, @NonNull AppCompatImageView ivActivate,
            @NonNull AppCompatImageView ivArrow, @NonNull ShapeableImageView ivAvatar,
            @NonNull AppCompatImageView ivFloat, @NonNull AppCompatImageView ivVipStatus,
            @NonNull LinearLayout llUserNoParent, @NonNull NestedScrollView scrollView,
            @NonNull AppCompatTextView tvNickname, @NonNull AppCompatTextView tvSubTitle,
            @NonNull VipCardBinding vipCard) {
        this.rootView = rootView;
        this.clFreeVip = clFreeVip;
        this.clHead = clHead;
        this.itemHelp = itemHelp;
        this.itemSettings = itemSettings;
        this.itemShare = itemShare;
        this.itemStore = itemStore;
        this.itemWechatGroup = itemWechatGroup;
        this.itemWechatServer = itemWechatServer;
        this.ivActivate = ivActivate;
        this.ivArrow = ivArrow;
        this.ivAvatar = ivAvatar;
        this.ivFloat = ivFloat;
        this.ivVipStatus = ivVipStatus;
        this.llUserNoParent = llUserNoParent;
        this.scrollView = scrollView;
        this.tvNickname = tvNickname;
        this.tvSubTitle = tvSubTitle;
        this.vipCard = vipCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching manually rather than through the inflater keeps the returned view as this
        // layout's root, which bind needs. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.nav_mine_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavMineFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        missingId: {
            // With eighteen sequential lookups, the exception reports only the first missing id.
            // For example, if both cl_head and tv_nickname are absent, only cl_head is named;
            // tv_nickname shows up only after cl_head is restored.
            id = R.id.cl_free_vip;
            ConstraintLayout clFreeVip = ViewBindings.findChildViewById(rootView, id);
            if (clFreeVip == null) {
                break missingId;
            }

            id = R.id.cl_head;
            ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
            if (clHead == null) {
                break missingId;
            }

            id = R.id.item_help;
            // The generic lookup casts to IconTextView at this assignment, so a different class
            // under item_help throws ClassCastException rather than reaching the missing-id path.
            IconTextView itemHelp = ViewBindings.findChildViewById(rootView, id);
            if (itemHelp == null) {
                break missingId;
            }

            id = R.id.item_settings;
            IconTextView itemSettings = ViewBindings.findChildViewById(rootView, id);
            if (itemSettings == null) {
                break missingId;
            }

            id = R.id.item_share;
            IconTextView itemShare = ViewBindings.findChildViewById(rootView, id);
            if (itemShare == null) {
                break missingId;
            }

            id = R.id.item_store;
            IconTextView itemStore = ViewBindings.findChildViewById(rootView, id);
            if (itemStore == null) {
                break missingId;
            }

            id = R.id.item_wechat_group;
            IconTextView itemWechatGroup = ViewBindings.findChildViewById(rootView, id);
            if (itemWechatGroup == null) {
                break missingId;
            }

            id = R.id.item_wechat_server;
            IconTextView itemWechatServer = ViewBindings.findChildViewById(rootView, id);
            if (itemWechatServer == null) {
                break missingId;
            }

            id = R.id.iv_activate;
            AppCompatImageView ivActivate = ViewBindings.findChildViewById(rootView, id);
            if (ivActivate == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            // The same cast-at-assignment rule applies: the layout must declare a
            // ShapeableImageView, or a subclass of it, under iv_avatar.
            ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_float;
            AppCompatImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
            if (ivFloat == null) {
                break missingId;
            }

            id = R.id.iv_vip_status;
            AppCompatImageView ivVipStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivVipStatus == null) {
                break missingId;
            }

            id = R.id.ll_user_no_parent;
            LinearLayout llUserNoParent = ViewBindings.findChildViewById(rootView, id);
            if (llUserNoParent == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            AppCompatTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.vip_card;
            // Looked up as a plain View; typed access comes from the nested VipCardBinding built
            // next.
            View vipCard = ViewBindings.findChildViewById(rootView, id);
            if (vipCard == null) {
                break missingId;
            }
            // An exception thrown inside VipCardBinding.bind is not caught here and leaves this
            // method directly, bypassing the getResourceName message below. Because this lookup is
            // last, it can only occur after the seventeen other views were found.
            VipCardBinding binding_vipCard = VipCardBinding.bind(vipCard);

            // The root cast runs last, so a root that is not a ConstraintLayout is detected only
            // after the children and the include have bound.
            return new NavMineFragmentBinding((ConstraintLayout) rootView, clFreeVip, clHead,
                    itemHelp, itemSettings, itemShare, itemStore, itemWechatGroup, itemWechatServer,
                    ivActivate, ivArrow, ivAvatar, ivFloat, ivVipStatus, llUserNoParent, scrollView,
                    tvNickname, tvSubTitle, binding_vipCard);
        }
        // Reached only via break; id then holds the resource id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
