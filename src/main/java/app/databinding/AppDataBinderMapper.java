/*
 * Resolves a data-binding object for an inflated layout. A layout resource id is first turned into
 * a dense local id from 1 to 79 through a static SparseIntArray, and that local id picks which
 * binding class to construct. Before constructing, the root view's tag must equal the exact string
 * "layout/<layout name>_0" for that layout, or an exception is thrown; layouts missing from the
 * table get null. The single-view and view-array overloads share the table and the constants, and
 * the array overload handles only item_video_cover_picker. collectDependencies supplies six
 * further mappers, while getLayoutId and convertBrIdToString return fixed values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

import app.databinding3.DataBinderMapperImpl;
import app.databinding.base.BaseDataBinderMapper;
import app.databinding2.ActivityDefaultSplashBindingImpl;
import app.databinding2.MainTabBinding;
import app.databinding2.SplashBinding;
import app.databinding2.TitleButtonsBinding;
import app.databinding2.ToolbarCoverBinding;
import app.databinding2.DraftItemBinding;
import app.databinding2.TipsLayoutBinding;
import app.databinding2.MsgBoxItemNoticeBindingImpl;
import app.databinding2.ReplyMsgBoxBindingImpl;
import app.databinding2.MessageItemBinding;
import app.databinding2.CardCouponListItemBindingImpl;
import app.databinding2.ProfileVideoCardBinding3;
import app.databinding2.ProfileVideoCardBinding4;
import app.databinding2.ProfileProductCardBindingImpl;
import app.databinding2.ProfileVideoCardBinding;
import app.databinding2.PostActionBinding;
import app.databinding2.ProfileVideoCardBinding2;
import app.databinding2.ProductItemBinding;
import app.databinding2.TopicItemBinding;
import app.databinding2.StoreCardBinding;
import app.databinding2.CardTopicBindingImpl;
import app.databinding2.FollowItemBindingImpl;
import app.databinding2.VideoPlayContainerBindingImpl;
import app.databinding2.ChangeCancelBindingImpl;
import app.databinding2.ArticleTextBinding;
import app.databinding2.GoodsPanelBinding;
import app.databinding2.DialogWebviewFragmentBindingImpl;
import app.databinding2.AboutBinding;
import app.databinding2.SignInBinding3;
import app.databinding2.SignInBinding4;
import app.databinding2.GoodsSearchBinding;
import app.databinding2.InputMaxLengthBinding;
import app.databinding2.TitleBarBinding;
import app.databinding2.FragmentDebugBinding;
import app.databinding2.DebugInfoFragmentBindingImpl;
import app.databinding2.DraftFragmentBindingImpl;
import app.databinding2.FloatSearchBindingImpl;
import app.databinding2.MainTabsBinding;
import app.databinding2.FullscreenVideoPlayerBinding;
import app.databinding2.FragmentHomeBindingImpl;
import app.databinding2.MsgBoxCategoryBinding2;
import app.databinding2.FeedListBinding;
import app.databinding2.UserProfileBinding2;
import app.databinding2.ProfileEditBinding;
import app.databinding2.ProfileMeBinding;
import app.databinding2.ProfileTopicListBinding;
import app.databinding2.PublishContentBinding2;
import app.databinding2.FrameContainerBindingImpl;
import app.databinding2.ProductSearchBinding;
import app.databinding2.SearchUserFragmentBindingImpl;
import app.databinding2.SignInListBinding;
import app.databinding2.PhoneSignInBinding;
import app.databinding2.SignInBindingImpl;
import app.databinding2.ArticleDetailBinding;
import app.databinding2.VideoCoverBinding2;
import app.databinding2.VideoEditBinding;
import app.databinding2.RecordFragmentBinding;
import app.databinding2.WebReaderBinding;
import app.databinding2.WebviewSimpleBinding;
import app.databinding2.WebReaderBinding2;
import app.databinding2.ContactCardBindingImpl;
import app.databinding2.WordItemBinding;
import app.databinding2.EnterGoodsBindingImpl;
import app.databinding2.GoodsItemBinding;
import app.databinding2.WordInsertBinding;
import app.databinding2.MenuItemBindingImpl;
import app.databinding2.VisibilityTextBinding;
import app.databinding2.DragCoverBinding;
import app.databinding2.ImageBinding;
import app.databinding2.FeedItemBinding;
import app.databinding2.ProductCardBinding;
import app.databinding2.ProfileMeMenuMoreBinding;
import app.databinding2.CouponItemBinding;
import app.databinding2.StoreItemImageBindingImpl;
import app.databinding2.StoreItemBinding;
import app.databinding2.UploadToastBindingImpl;
import app.databinding2.UploadToastBinding;
import app.databinding2.UploadToastBinding2;
import app.databinding2.ViewTabPostGuideBindingImpl;
import app.video.databinding.VideoDataBinderMapper;
import app.fragment.mapper.FragmentDataBinderMapper;

import h.g.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Holds no instance state: every lookup goes through the static layoutIdLookup table, so any
 * number of instances behave the same. Each successful request builds a fresh binding object, and
 * nothing is cached here between calls.
 */
public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Local ids are dense, start at 1 and follow the alphabetical order of the layout names. 0 is
     * not used as a local id, and that matters because SparseIntArray.get returns 0 for a missing
     * key and getDataBinder treats any value not above 0 as an unknown layout. A new constant must
     * therefore be positive and unique. Its value also decides the 50-wide dispatch group, so 1 to
     * 50 land in group 0 and 51 to 79 in group 1.
     */
    private static final int LAYOUT_ACTIVITYDEFAULTSPLASH = 1;
    private static final int LAYOUT_ACTIVITYHOMECONTAINER = 2;
    private static final int LAYOUT_ACTIVITYSPLASH = 3;
    private static final int LAYOUT_ACTIVITYTESTSELECTPRODUCT = 4;
    private static final int LAYOUT_ACTIVITYTESTSHARE = 5;
    private static final int LAYOUT_CARDDRAFT = 6;
    private static final int LAYOUT_CARDDRAFTTIPS = 7;
    private static final int LAYOUT_CARDMSGBOXITEMMAIN = 8;
    private static final int LAYOUT_CARDMSGBOXITEMNOTICE = 9;
    private static final int LAYOUT_CARDMSGBOXITEMREPLY = 10;
    private static final int LAYOUT_CARDMYCOUPONLISTITEM = 11;
    private static final int LAYOUT_CARDPROFILELIKE = 12;
    private static final int LAYOUT_CARDPROFILEMULTIPRODUCTVIDEO = 13;
    private static final int LAYOUT_CARDPROFILEPRODUCT = 14;
    private static final int LAYOUT_CARDPROFILEPUREVIDEO = 15;
    private static final int LAYOUT_CARDPROFILEPUREVIDEOBOTTOM = 16;
    private static final int LAYOUT_CARDPROFILESINGLEPRODUCTVIDEO = 17;
    private static final int LAYOUT_CARDSEARCHPRODUCTADD = 18;
    private static final int LAYOUT_CARDSELECTTOPIC = 19;
    private static final int LAYOUT_CARDSTORECONTAINER = 20;
    private static final int LAYOUT_CARDTOPIC = 21;
    private static final int LAYOUT_CARDUSERLISTITEM = 22;
    private static final int LAYOUT_CARDVIDEO = 23;
    private static final int LAYOUT_DIALOGCHANGEBACKGROUND = 24;
    private static final int LAYOUT_DIALOGTOPICHOMEDESCRIPTION = 25;
    private static final int LAYOUT_DIALOGVIDEOPRODUCTFRAGMENT = 26;
    private static final int LAYOUT_DIALOGWEBVIEWFRAGMENT = 27;
    private static final int LAYOUT_FRAGMENTABOUTUS = 28;
    private static final int LAYOUT_FRAGMENTACCOUNTFOLLOW = 29;
    private static final int LAYOUT_FRAGMENTACCOUNTMAIN = 30;
    private static final int LAYOUT_FRAGMENTADDGOODS = 31;
    private static final int LAYOUT_FRAGMENTBASEINPUTDIALOG = 32;
    private static final int LAYOUT_FRAGMENTCONTACTUS = 33;
    private static final int LAYOUT_FRAGMENTDEBUG = 34;
    private static final int LAYOUT_FRAGMENTDEBUGINFO = 35;
    private static final int LAYOUT_FRAGMENTDRAFT = 36;
    private static final int LAYOUT_FRAGMENTFEEDFOLLOW = 37;
    private static final int LAYOUT_FRAGMENTFOLLOWFANSLIST = 38;
    private static final int LAYOUT_FRAGMENTFULLSCREENVIDEO = 39;
    private static final int LAYOUT_FRAGMENTHOME = 40;
    private static final int LAYOUT_FRAGMENTMSGBOXHOME = 41;
    private static final int LAYOUT_FRAGMENTMSGBOXLIST = 42;
    private static final int LAYOUT_FRAGMENTPROFILEAUTHOR = 43;
    private static final int LAYOUT_FRAGMENTPROFILEEDIT = 44;
    private static final int LAYOUT_FRAGMENTPROFILEME = 45;
    private static final int LAYOUT_FRAGMENTPROFILEMYTOPICLIST = 46;
    private static final int LAYOUT_FRAGMENTPUBLISHCONTENT = 47;
    private static final int LAYOUT_FRAGMENTRECOMMEND = 48;
    private static final int LAYOUT_FRAGMENTSEARCHPRODUCTRESULT = 49;
    private static final int LAYOUT_FRAGMENTSEARCHUSER = 50;
    private static final int LAYOUT_FRAGMENTSETTING = 51;
    private static final int LAYOUT_FRAGMENTSMSLOGIN = 52;
    private static final int LAYOUT_FRAGMENTSMSVERIFY = 53;
    private static final int LAYOUT_FRAGMENTTOPIC = 54;
    private static final int LAYOUT_FRAGMENTVIDEOCOVER = 55;
    private static final int LAYOUT_FRAGMENTVIDEOEDIT = 56;
    private static final int LAYOUT_FRAGMENTVIDEORECORD = 57;
    private static final int LAYOUT_FRAGMENTWEBVIEW = 58;
    private static final int LAYOUT_FRAGMENTWEBVIEWSIMPLE = 59;
    private static final int LAYOUT_FRAGMENTWEBVIEWTRANSLUCENT = 60;
    private static final int LAYOUT_ITEMCONTACTUS = 61;
    private static final int LAYOUT_ITEMCONTACTUSGROUP = 62;
    private static final int LAYOUT_ITEMPUBLISHGOODS = 63;
    private static final int LAYOUT_ITEMPUBLISHGOODSADD = 64;
    private static final int LAYOUT_ITEMSEARCHSUGGEST = 65;
    private static final int LAYOUT_ITEMSETTINGLISTARROW = 66;
    private static final int LAYOUT_ITEMSETTINGLISTCONTENT = 67;
    private static final int LAYOUT_ITEMVIDEOCOVERPICKER = 68;
    private static final int LAYOUT_ITEMVIDEOEDITIMAGE = 69;
    private static final int LAYOUT_ITEMVIDEOPLAYCONTAINER = 70;
    private static final int LAYOUT_ITEMVIDEOPRODUCT = 71;
    private static final int LAYOUT_PROFILEMEMENUMOREVIEW = 72;
    private static final int LAYOUT_STOREITEMCOUPON = 73;
    private static final int LAYOUT_STOREITEMFLASHSALE = 74;
    private static final int LAYOUT_STOREITEMPRODUCT = 75;
    private static final int LAYOUT_TOASTTASKFAILURE = 76;
    private static final int LAYOUT_TOASTTASKINPROGRESS = 77;
    private static final int LAYOUT_TOASTTASKSUCCESSFULLY = 78;
    /**
     * 79 is the highest local id and equals the initial capacity given to layoutIdLookup. Adding a
     * layout takes three matching edits: a new constant, a put in the static block, and a case in
     * getDataBinder.
     */
    private static final int LAYOUT_VIEWTABPOSTGUIDE = 79;

    /**
     * Maps R.layout resource ids (keys) to the local ids above (values). The capacity of 79 is
     * only an initial size, and SparseIntArray grows if more entries are put. The table is static
     * and shared by every instance and both getDataBinder overloads, and it avoids the boxing of
     * int keys and values that a HashMap would need.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(79);

    static {
        // Runs once when the class is initialised, so the table is complete before any
        // getDataBinder call can read it. SparseIntArray keeps one value per key, so if two puts
        // used the same resource id, the later put would replace the earlier local id.
        layoutIdLookup.put(R.layout.activity_default_splash, LAYOUT_ACTIVITYDEFAULTSPLASH);
        layoutIdLookup.put(R.layout.activity_home_container, LAYOUT_ACTIVITYHOMECONTAINER);
        layoutIdLookup.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        layoutIdLookup.put(R.layout.activity_test_select_product, LAYOUT_ACTIVITYTESTSELECTPRODUCT);
        layoutIdLookup.put(R.layout.activity_test_share, LAYOUT_ACTIVITYTESTSHARE);
        layoutIdLookup.put(R.layout.card_draft, LAYOUT_CARDDRAFT);
        layoutIdLookup.put(R.layout.card_draft_tips, LAYOUT_CARDDRAFTTIPS);
        layoutIdLookup.put(R.layout.card_msgbox_item_main, LAYOUT_CARDMSGBOXITEMMAIN);
        layoutIdLookup.put(R.layout.card_msgbox_item_notice, LAYOUT_CARDMSGBOXITEMNOTICE);
        layoutIdLookup.put(R.layout.card_msgbox_item_reply, LAYOUT_CARDMSGBOXITEMREPLY);
        layoutIdLookup.put(R.layout.card_my_coupon_list_item, LAYOUT_CARDMYCOUPONLISTITEM);
        layoutIdLookup.put(R.layout.card_profile_like, LAYOUT_CARDPROFILELIKE);
        layoutIdLookup.put(R.layout.card_profile_multi_product_video, LAYOUT_CARDPROFILEMULTIPRODUCTVIDEO);
        layoutIdLookup.put(R.layout.card_profile_product, LAYOUT_CARDPROFILEPRODUCT);
        layoutIdLookup.put(R.layout.card_profile_pure_video, LAYOUT_CARDPROFILEPUREVIDEO);
        layoutIdLookup.put(R.layout.card_profile_pure_video_bottom, LAYOUT_CARDPROFILEPUREVIDEOBOTTOM);
        layoutIdLookup.put(R.layout.card_profile_single_product_video, LAYOUT_CARDPROFILESINGLEPRODUCTVIDEO);
        layoutIdLookup.put(R.layout.card_search_product_add, LAYOUT_CARDSEARCHPRODUCTADD);
        layoutIdLookup.put(R.layout.card_select_topic, LAYOUT_CARDSELECTTOPIC);
        layoutIdLookup.put(R.layout.card_store_container, LAYOUT_CARDSTORECONTAINER);
        layoutIdLookup.put(R.layout.card_topic, LAYOUT_CARDTOPIC);
        layoutIdLookup.put(R.layout.card_user_list_item, LAYOUT_CARDUSERLISTITEM);
        layoutIdLookup.put(R.layout.card_video, LAYOUT_CARDVIDEO);
        layoutIdLookup.put(R.layout.dialog_change_background, LAYOUT_DIALOGCHANGEBACKGROUND);
        layoutIdLookup.put(R.layout.dialog_topic_home_description, LAYOUT_DIALOGTOPICHOMEDESCRIPTION);
        layoutIdLookup.put(R.layout.dialog_video_product_fragment, LAYOUT_DIALOGVIDEOPRODUCTFRAGMENT);
        layoutIdLookup.put(R.layout.dialog_webview_fragment, LAYOUT_DIALOGWEBVIEWFRAGMENT);
        layoutIdLookup.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
        layoutIdLookup.put(R.layout.fragment_account_follow, LAYOUT_FRAGMENTACCOUNTFOLLOW);
        layoutIdLookup.put(R.layout.fragment_account_main, LAYOUT_FRAGMENTACCOUNTMAIN);
        layoutIdLookup.put(R.layout.fragment_add_goods, LAYOUT_FRAGMENTADDGOODS);
        layoutIdLookup.put(R.layout.fragment_base_input_dialog, LAYOUT_FRAGMENTBASEINPUTDIALOG);
        layoutIdLookup.put(R.layout.fragment_contact_us, LAYOUT_FRAGMENTCONTACTUS);
        layoutIdLookup.put(R.layout.fragment_debug, LAYOUT_FRAGMENTDEBUG);
        layoutIdLookup.put(R.layout.fragment_debug_info, LAYOUT_FRAGMENTDEBUGINFO);
        layoutIdLookup.put(R.layout.fragment_draft, LAYOUT_FRAGMENTDRAFT);
        layoutIdLookup.put(R.layout.fragment_feed_follow, LAYOUT_FRAGMENTFEEDFOLLOW);
        layoutIdLookup.put(R.layout.fragment_follow_fans_list, LAYOUT_FRAGMENTFOLLOWFANSLIST);
        layoutIdLookup.put(R.layout.fragment_fullscreen_video, LAYOUT_FRAGMENTFULLSCREENVIDEO);
        layoutIdLookup.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        layoutIdLookup.put(R.layout.fragment_msgbox_home, LAYOUT_FRAGMENTMSGBOXHOME);
        layoutIdLookup.put(R.layout.fragment_msgbox_list, LAYOUT_FRAGMENTMSGBOXLIST);
        layoutIdLookup.put(R.layout.fragment_profile_author, LAYOUT_FRAGMENTPROFILEAUTHOR);
        layoutIdLookup.put(R.layout.fragment_profile_edit, LAYOUT_FRAGMENTPROFILEEDIT);
        layoutIdLookup.put(R.layout.fragment_profile_me, LAYOUT_FRAGMENTPROFILEME);
        layoutIdLookup.put(R.layout.fragment_profile_my_topic_list, LAYOUT_FRAGMENTPROFILEMYTOPICLIST);
        layoutIdLookup.put(R.layout.fragment_publish_content, LAYOUT_FRAGMENTPUBLISHCONTENT);
        layoutIdLookup.put(R.layout.fragment_recommend, LAYOUT_FRAGMENTRECOMMEND);
        layoutIdLookup.put(R.layout.fragment_search_product_result, LAYOUT_FRAGMENTSEARCHPRODUCTRESULT);
        layoutIdLookup.put(R.layout.fragment_search_user, LAYOUT_FRAGMENTSEARCHUSER);
        layoutIdLookup.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
        layoutIdLookup.put(R.layout.fragment_sms_login, LAYOUT_FRAGMENTSMSLOGIN);
        layoutIdLookup.put(R.layout.fragment_sms_verify, LAYOUT_FRAGMENTSMSVERIFY);
        layoutIdLookup.put(R.layout.fragment_topic, LAYOUT_FRAGMENTTOPIC);
        layoutIdLookup.put(R.layout.fragment_video_cover, LAYOUT_FRAGMENTVIDEOCOVER);
        layoutIdLookup.put(R.layout.fragment_video_edit, LAYOUT_FRAGMENTVIDEOEDIT);
        layoutIdLookup.put(R.layout.fragment_video_record, LAYOUT_FRAGMENTVIDEORECORD);
        layoutIdLookup.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
        layoutIdLookup.put(R.layout.fragment_webview_simple, LAYOUT_FRAGMENTWEBVIEWSIMPLE);
        layoutIdLookup.put(R.layout.fragment_webview_translucent, LAYOUT_FRAGMENTWEBVIEWTRANSLUCENT);
        layoutIdLookup.put(R.layout.item_contact_us, LAYOUT_ITEMCONTACTUS);
        layoutIdLookup.put(R.layout.item_contact_us_group, LAYOUT_ITEMCONTACTUSGROUP);
        layoutIdLookup.put(R.layout.item_publish_goods, LAYOUT_ITEMPUBLISHGOODS);
        layoutIdLookup.put(R.layout.item_publish_goods_add, LAYOUT_ITEMPUBLISHGOODSADD);
        layoutIdLookup.put(R.layout.item_search_suggest, LAYOUT_ITEMSEARCHSUGGEST);
        layoutIdLookup.put(R.layout.item_setting_list_arrow, LAYOUT_ITEMSETTINGLISTARROW);
        layoutIdLookup.put(R.layout.item_setting_list_content, LAYOUT_ITEMSETTINGLISTCONTENT);
        layoutIdLookup.put(R.layout.item_video_cover_picker, LAYOUT_ITEMVIDEOCOVERPICKER);
        layoutIdLookup.put(R.layout.item_video_edit_image, LAYOUT_ITEMVIDEOEDITIMAGE);
        layoutIdLookup.put(R.layout.item_video_play_container, LAYOUT_ITEMVIDEOPLAYCONTAINER);
        layoutIdLookup.put(R.layout.item_video_product, LAYOUT_ITEMVIDEOPRODUCT);
        layoutIdLookup.put(R.layout.profile_me_menu_more_view, LAYOUT_PROFILEMEMENUMOREVIEW);
        layoutIdLookup.put(R.layout.store_item_coupon, LAYOUT_STOREITEMCOUPON);
        layoutIdLookup.put(R.layout.store_item_flash_sale, LAYOUT_STOREITEMFLASHSALE);
        layoutIdLookup.put(R.layout.store_item_product, LAYOUT_STOREITEMPRODUCT);
        layoutIdLookup.put(R.layout.toast_task_failure, LAYOUT_TOASTTASKFAILURE);
        layoutIdLookup.put(R.layout.toast_task_in_progress, LAYOUT_TOASTTASKINPROGRESS);
        layoutIdLookup.put(R.layout.toast_task_successfully, LAYOUT_TOASTTASKSUCCESSFULLY);
        layoutIdLookup.put(R.layout.view_tab_post_guide, LAYOUT_VIEWTABPOSTGUIDE);
    }

    /**
     * Builds the binding for a single inflated root view. layoutId is translated to a local id,
     * and unknown ids skip everything and return null. For a known id, the view's tag is compared
     * with the exact expected string, and the matching binding class is constructed with
     * bindingComponent and view passed through unchanged. A known layout with no tag raises
     * RuntimeException, and a known layout with any other tag raises IllegalArgumentException, so
     * a mismatch between the inflated view and the requested layout fails at once instead of
     * producing the wrong binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // For example, R.layout.fragment_home gives 40. A layoutId that was never put into the
        // table, such as a layout handled by one of the dependency mappers, gives 0.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        // Only positive results are real entries. A miss (0) goes straight to return null without
        // reading the view at all, so an untagged view is only rejected for layouts this class
        // knows.
        if (localizedLayoutId > 0) {
            // The tag is read once and reused by every comparison below. It is typed Object, so a
            // non-String tag simply fails each equals check and ends in the
            // IllegalArgumentException, not in a cast error.
            final Object tag = view.getTag();
            // A known layout whose root has no tag is rejected before any binding class is chosen.
            // This path throws a plain RuntimeException rather than the IllegalArgumentException
            // used for a wrong tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Declared once for all cases. Each case assigns it and returns it immediately, so its
            // value never carries over from one case to another.
            ViewDataBinding binding;
            // Layouts are dispatched in groups of 50.
            switch ((localizedLayoutId - 1) / 50) {
                // Group 0 covers local ids 1 to 50. Worked example: local id 40 (fragment_home)
                // gives (40 - 1) / 50 = 39 / 50 = 0 in integer division, so it is found here,
                // while 51 gives 50 / 50 = 1 and goes to the second group. The split keeps each
                // inner switch at no more than 50 cases.
                case 0: {
                    switch (localizedLayoutId) {
                        // Every case follows one pattern: compare the expected tag literal with
                        // the received tag, then construct and return the binding on a match, or
                        // throw otherwise. The constant, the literal and the binding class must
                        // all refer to the same layout, or every call for that layout throws.
                        case LAYOUT_ACTIVITYDEFAULTSPLASH: {
                            // The literal sits on the left of equals, so String.equals does the
                            // comparison and accepts a tag of any type, including one that is not
                            // a String. A tag such as "layout/activity_default_splash_1" fails,
                            // because the _0 suffix is part of the exact string.
                            if ("layout/activity_default_splash_0".equals(tag)) {
                                binding = new ActivityDefaultSplashBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            // The fixed prefix and the received tag are handed to
                            // TextUtil.concatObject to build the exception message. The throw ends
                            // the call, which is why no case needs a break and no case falls
                            // through into the next one.
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for activity_default_splash is invalid. Received: ", tag));
                        }
                        case LAYOUT_ACTIVITYHOMECONTAINER: {
                            if ("layout/activity_home_container_0".equals(tag)) {
                                // The binding class need not share its layout's name:
                                // activity_home_container is bound through MainTabBinding. The
                                // pairing exists only in this case, so renaming either the layout
                                // or the class means updating it here.
                                binding = new MainTabBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for activity_home_container is invalid. Received: ", tag));
                        }
                        case LAYOUT_ACTIVITYSPLASH: {
                            if ("layout/activity_splash_0".equals(tag)) {
                                binding = new SplashBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for activity_splash is invalid. Received: ", tag));
                        }
                        case LAYOUT_ACTIVITYTESTSELECTPRODUCT: {
                            if ("layout/activity_test_select_product_0".equals(tag)) {
                                binding = new TitleButtonsBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for activity_test_select_product is invalid. Received: ", tag));
                        }
                        case LAYOUT_ACTIVITYTESTSHARE: {
                            if ("layout/activity_test_share_0".equals(tag)) {
                                binding = new ToolbarCoverBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for activity_test_share is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDDRAFT: {
                            if ("layout/card_draft_0".equals(tag)) {
                                binding = new DraftItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_draft is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDDRAFTTIPS: {
                            if ("layout/card_draft_tips_0".equals(tag)) {
                                binding = new TipsLayoutBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_draft_tips is invalid. Received: ", tag));
                        }
                        // card_msgbox_item_main, card_msgbox_item_notice and
                        // card_msgbox_item_reply each map to a different class, namely
                        // MsgBoxItemNoticeBindingImpl, ReplyMsgBoxBindingImpl and
                        // MessageItemBinding in that order. When reordering or editing these three
                        // cases, keep each constant, literal and class together.
                        case LAYOUT_CARDMSGBOXITEMMAIN: {
                            if ("layout/card_msgbox_item_main_0".equals(tag)) {
                                binding = new MsgBoxItemNoticeBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_msgbox_item_main is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDMSGBOXITEMNOTICE: {
                            if ("layout/card_msgbox_item_notice_0".equals(tag)) {
                                binding = new ReplyMsgBoxBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_msgbox_item_notice is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDMSGBOXITEMREPLY: {
                            if ("layout/card_msgbox_item_reply_0".equals(tag)) {
                                binding = new MessageItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_msgbox_item_reply is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDMYCOUPONLISTITEM: {
                            if ("layout/card_my_coupon_list_item_0".equals(tag)) {
                                binding = new CardCouponListItemBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_my_coupon_list_item is invalid. Received: ", tag));
                        }
                        // The four card_profile video layouts use the numbered classes as follows:
                        // pure_video uses ProfileVideoCardBinding, single_product_video uses
                        // ProfileVideoCardBinding2, like uses ProfileVideoCardBinding3, and
                        // multi_product_video uses ProfileVideoCardBinding4. The number attached
                        // to each layout is decided only by these cases.
                        case LAYOUT_CARDPROFILELIKE: {
                            if ("layout/card_profile_like_0".equals(tag)) {
                                binding = new ProfileVideoCardBinding3(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_profile_like is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDPROFILEMULTIPRODUCTVIDEO: {
                            if ("layout/card_profile_multi_product_video_0".equals(tag)) {
                                binding = new ProfileVideoCardBinding4(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_profile_multi_product_video is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDPROFILEPRODUCT: {
                            if ("layout/card_profile_product_0".equals(tag)) {
                                binding = new ProfileProductCardBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_profile_product is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDPROFILEPUREVIDEO: {
                            if ("layout/card_profile_pure_video_0".equals(tag)) {
                                binding = new ProfileVideoCardBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_profile_pure_video is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDPROFILEPUREVIDEOBOTTOM: {
                            if ("layout/card_profile_pure_video_bottom_0".equals(tag)) {
                                binding = new PostActionBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_profile_pure_video_bottom is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDPROFILESINGLEPRODUCTVIDEO: {
                            if ("layout/card_profile_single_product_video_0".equals(tag)) {
                                binding = new ProfileVideoCardBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_profile_single_product_video is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDSEARCHPRODUCTADD: {
                            if ("layout/card_search_product_add_0".equals(tag)) {
                                binding = new ProductItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_search_product_add is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDSELECTTOPIC: {
                            if ("layout/card_select_topic_0".equals(tag)) {
                                binding = new TopicItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_select_topic is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDSTORECONTAINER: {
                            if ("layout/card_store_container_0".equals(tag)) {
                                binding = new StoreCardBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_store_container is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDTOPIC: {
                            if ("layout/card_topic_0".equals(tag)) {
                                binding = new CardTopicBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_topic is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDUSERLISTITEM: {
                            if ("layout/card_user_list_item_0".equals(tag)) {
                                binding = new FollowItemBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_user_list_item is invalid. Received: ", tag));
                        }
                        case LAYOUT_CARDVIDEO: {
                            if ("layout/card_video_0".equals(tag)) {
                                binding = new VideoPlayContainerBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for card_video is invalid. Received: ", tag));
                        }
                        case LAYOUT_DIALOGCHANGEBACKGROUND: {
                            if ("layout/dialog_change_background_0".equals(tag)) {
                                binding = new ChangeCancelBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for dialog_change_background is invalid. Received: ", tag));
                        }
                        case LAYOUT_DIALOGTOPICHOMEDESCRIPTION: {
                            if ("layout/dialog_topic_home_description_0".equals(tag)) {
                                binding = new ArticleTextBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for dialog_topic_home_description is invalid. Received: ", tag));
                        }
                        case LAYOUT_DIALOGVIDEOPRODUCTFRAGMENT: {
                            if ("layout/dialog_video_product_fragment_0".equals(tag)) {
                                binding = new GoodsPanelBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for dialog_video_product_fragment is invalid. Received: ", tag));
                        }
                        case LAYOUT_DIALOGWEBVIEWFRAGMENT: {
                            if ("layout/dialog_webview_fragment_0".equals(tag)) {
                                binding = new DialogWebviewFragmentBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for dialog_webview_fragment is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTABOUTUS: {
                            if ("layout/fragment_about_us_0".equals(tag)) {
                                binding = new AboutBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_about_us is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTACCOUNTFOLLOW: {
                            if ("layout/fragment_account_follow_0".equals(tag)) {
                                // fragment_account_follow and fragment_account_main use
                                // SignInBinding3 and SignInBinding4, while fragment_sms_verify in
                                // group 1 uses SignInBindingImpl. The numbered and Impl classes
                                // are separate bindings for separate layouts, each reached only
                                // through its own tag.
                                binding = new SignInBinding3(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_account_follow is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTACCOUNTMAIN: {
                            if ("layout/fragment_account_main_0".equals(tag)) {
                                binding = new SignInBinding4(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_account_main is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTADDGOODS: {
                            if ("layout/fragment_add_goods_0".equals(tag)) {
                                binding = new GoodsSearchBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_add_goods is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTBASEINPUTDIALOG: {
                            if ("layout/fragment_base_input_dialog_0".equals(tag)) {
                                binding = new InputMaxLengthBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_base_input_dialog is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTCONTACTUS: {
                            if ("layout/fragment_contact_us_0".equals(tag)) {
                                binding = new TitleBarBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_contact_us is invalid. Received: ", tag));
                        }
                        // fragment_debug and fragment_debug_info are resolved like every other
                        // entry. The table has no build-type check, so these layouts get bindings
                        // whenever their resources are present.
                        case LAYOUT_FRAGMENTDEBUG: {
                            if ("layout/fragment_debug_0".equals(tag)) {
                                binding = new FragmentDebugBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_debug is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTDEBUGINFO: {
                            if ("layout/fragment_debug_info_0".equals(tag)) {
                                binding = new DebugInfoFragmentBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_debug_info is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTDRAFT: {
                            if ("layout/fragment_draft_0".equals(tag)) {
                                binding = new DraftFragmentBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_draft is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTFEEDFOLLOW: {
                            if ("layout/fragment_feed_follow_0".equals(tag)) {
                                // fragment_feed_follow is bound through FloatSearchBindingImpl.
                                // The class is picked by this case alone and is not derived from
                                // the layout name.
                                binding = new FloatSearchBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_feed_follow is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTFOLLOWFANSLIST: {
                            if ("layout/fragment_follow_fans_list_0".equals(tag)) {
                                binding = new MainTabsBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_follow_fans_list is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTFULLSCREENVIDEO: {
                            if ("layout/fragment_fullscreen_video_0".equals(tag)) {
                                binding = new FullscreenVideoPlayerBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_fullscreen_video is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTHOME: {
                            if ("layout/fragment_home_0".equals(tag)) {
                                binding = new FragmentHomeBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_home is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTMSGBOXHOME: {
                            if ("layout/fragment_msgbox_home_0".equals(tag)) {
                                binding = new MsgBoxCategoryBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_msgbox_home is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTMSGBOXLIST: {
                            if ("layout/fragment_msgbox_list_0".equals(tag)) {
                                binding = new FeedListBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_msgbox_list is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTPROFILEAUTHOR: {
                            if ("layout/fragment_profile_author_0".equals(tag)) {
                                binding = new UserProfileBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_profile_author is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTPROFILEEDIT: {
                            if ("layout/fragment_profile_edit_0".equals(tag)) {
                                binding = new ProfileEditBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_profile_edit is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTPROFILEME: {
                            if ("layout/fragment_profile_me_0".equals(tag)) {
                                binding = new ProfileMeBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_profile_me is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTPROFILEMYTOPICLIST: {
                            if ("layout/fragment_profile_my_topic_list_0".equals(tag)) {
                                binding = new ProfileTopicListBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_profile_my_topic_list is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTPUBLISHCONTENT: {
                            if ("layout/fragment_publish_content_0".equals(tag)) {
                                binding = new PublishContentBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_publish_content is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTRECOMMEND: {
                            if ("layout/fragment_recommend_0".equals(tag)) {
                                binding = new FrameContainerBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_recommend is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTSEARCHPRODUCTRESULT: {
                            if ("layout/fragment_search_product_result_0".equals(tag)) {
                                binding = new ProductSearchBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_search_product_result is invalid. Received: ", tag));
                        }
                        // fragment_search_user is local id 50, the last id of group 0, because (50
                        // - 1) / 50 = 49 / 50 = 0.
                        case LAYOUT_FRAGMENTSEARCHUSER: {
                            if ("layout/fragment_search_user_0".equals(tag)) {
                                binding = new SearchUserFragmentBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_search_user is invalid. Received: ", tag));
                        }
                    }
                    // Reached only when the local id lies in 1 to 50 but no inner case matches it.
                    // Control then leaves the outer switch and the method returns null. With the
                    // current constants, every id in that range has a case.
                    break;
                }
                // Group 1 covers local ids 51 to 79. For example, 79 (view_tab_post_guide) gives
                // (79 - 1) / 50 = 78 / 50 = 1. A local id of 101 or more would give group 2, which
                // has no case, and would end in return null.
                case 1: {
                    switch (localizedLayoutId) {
                        // fragment_setting is local id 51, the first of this group: (51 - 1) / 50
                        // = 1. Inserting a layout earlier in the alphabetical sequence shifts
                        // every later constant. If a case still in group 0 then held 51, the outer
                        // switch would send 51 to this group instead, the group 0 case would never
                        // run, and that layout would return null.
                        case LAYOUT_FRAGMENTSETTING: {
                            if ("layout/fragment_setting_0".equals(tag)) {
                                binding = new SignInListBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_setting is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTSMSLOGIN: {
                            if ("layout/fragment_sms_login_0".equals(tag)) {
                                binding = new PhoneSignInBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_sms_login is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTSMSVERIFY: {
                            if ("layout/fragment_sms_verify_0".equals(tag)) {
                                binding = new SignInBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_sms_verify is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTTOPIC: {
                            if ("layout/fragment_topic_0".equals(tag)) {
                                binding = new ArticleDetailBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_topic is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTVIDEOCOVER: {
                            if ("layout/fragment_video_cover_0".equals(tag)) {
                                binding = new VideoCoverBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_video_cover is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTVIDEOEDIT: {
                            if ("layout/fragment_video_edit_0".equals(tag)) {
                                binding = new VideoEditBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_video_edit is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTVIDEORECORD: {
                            if ("layout/fragment_video_record_0".equals(tag)) {
                                binding = new RecordFragmentBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_video_record is invalid. Received: ", tag));
                        }
                        // fragment_webview and fragment_webview_translucent use WebReaderBinding
                        // and WebReaderBinding2, while fragment_webview_simple uses
                        // WebviewSimpleBinding. The three tags differ only in the part before _0,
                        // so each literal must match its own layout exactly.
                        case LAYOUT_FRAGMENTWEBVIEW: {
                            if ("layout/fragment_webview_0".equals(tag)) {
                                binding = new WebReaderBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_webview is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTWEBVIEWSIMPLE: {
                            if ("layout/fragment_webview_simple_0".equals(tag)) {
                                binding = new WebviewSimpleBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_webview_simple is invalid. Received: ", tag));
                        }
                        case LAYOUT_FRAGMENTWEBVIEWTRANSLUCENT: {
                            if ("layout/fragment_webview_translucent_0".equals(tag)) {
                                binding = new WebReaderBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_webview_translucent is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMCONTACTUS: {
                            if ("layout/item_contact_us_0".equals(tag)) {
                                binding = new ContactCardBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_contact_us is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMCONTACTUSGROUP: {
                            if ("layout/item_contact_us_group_0".equals(tag)) {
                                binding = new WordItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_contact_us_group is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMPUBLISHGOODS: {
                            if ("layout/item_publish_goods_0".equals(tag)) {
                                binding = new GoodsItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_publish_goods is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMPUBLISHGOODSADD: {
                            if ("layout/item_publish_goods_add_0".equals(tag)) {
                                binding = new EnterGoodsBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_publish_goods_add is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMSEARCHSUGGEST: {
                            if ("layout/item_search_suggest_0".equals(tag)) {
                                binding = new WordInsertBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_search_suggest is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMSETTINGLISTARROW: {
                            if ("layout/item_setting_list_arrow_0".equals(tag)) {
                                // The two item_setting_list layouts differ only in the last word
                                // of their tag (arrow or content), and they are bound by unrelated
                                // classes, MenuItemBindingImpl and VisibilityTextBinding.
                                binding = new MenuItemBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_setting_list_arrow is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMSETTINGLISTCONTENT: {
                            if ("layout/item_setting_list_content_0".equals(tag)) {
                                binding = new VisibilityTextBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_setting_list_content is invalid. Received: ", tag));
                        }
                        // item_video_cover_picker is the one layout built from a View array. Here
                        // the single view is wrapped in a one-element array, so both overloads use
                        // the same DragCoverBinding constructor.
                        case LAYOUT_ITEMVIDEOCOVERPICKER: {
                            if ("layout/item_video_cover_picker_0".equals(tag)) {
                                // Returns directly rather than through binding. The view becomes
                                // element 0 of the array, which is also the element the array
                                // overload reads the tag from.
                                return new DragCoverBinding(bindingComponent, new View[]{view});
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_video_cover_picker is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMVIDEOEDITIMAGE: {
                            if ("layout/item_video_edit_image_0".equals(tag)) {
                                binding = new ImageBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_video_edit_image is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMVIDEOPLAYCONTAINER: {
                            if ("layout/item_video_play_container_0".equals(tag)) {
                                binding = new FeedItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_video_play_container is invalid. Received: ", tag));
                        }
                        case LAYOUT_ITEMVIDEOPRODUCT: {
                            if ("layout/item_video_product_0".equals(tag)) {
                                binding = new ProductCardBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_video_product is invalid. Received: ", tag));
                        }
                        case LAYOUT_PROFILEMEMENUMOREVIEW: {
                            if ("layout/profile_me_menu_more_view_0".equals(tag)) {
                                binding = new ProfileMeMenuMoreBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for profile_me_menu_more_view is invalid. Received: ", tag));
                        }
                        case LAYOUT_STOREITEMCOUPON: {
                            if ("layout/store_item_coupon_0".equals(tag)) {
                                binding = new CouponItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for store_item_coupon is invalid. Received: ", tag));
                        }
                        case LAYOUT_STOREITEMFLASHSALE: {
                            if ("layout/store_item_flash_sale_0".equals(tag)) {
                                binding = new StoreItemImageBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for store_item_flash_sale is invalid. Received: ", tag));
                        }
                        case LAYOUT_STOREITEMPRODUCT: {
                            if ("layout/store_item_product_0".equals(tag)) {
                                binding = new StoreItemBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for store_item_product is invalid. Received: ", tag));
                        }
                        // The three toast_task layouts map to UploadToastBindingImpl (failure),
                        // UploadToastBinding (in progress) and UploadToastBinding2 (successfully).
                        // Each layout has its own tag check, so a toast view inflated from one of
                        // them cannot be bound as another.
                        case LAYOUT_TOASTTASKFAILURE: {
                            if ("layout/toast_task_failure_0".equals(tag)) {
                                binding = new UploadToastBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for toast_task_failure is invalid. Received: ", tag));
                        }
                        case LAYOUT_TOASTTASKINPROGRESS: {
                            if ("layout/toast_task_in_progress_0".equals(tag)) {
                                binding = new UploadToastBinding(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for toast_task_in_progress is invalid. Received: ", tag));
                        }
                        case LAYOUT_TOASTTASKSUCCESSFULLY: {
                            if ("layout/toast_task_successfully_0".equals(tag)) {
                                binding = new UploadToastBinding2(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for toast_task_successfully is invalid. Received: ", tag));
                        }
                        // view_tab_post_guide is local id 79, the last entry. A layout added after
                        // it must extend this inner switch up to local id 100, and from 101 on it
                        // needs a new outer case.
                        case LAYOUT_VIEWTABPOSTGUIDE: {
                            if ("layout/view_tab_post_guide_0".equals(tag)) {
                                binding = new ViewTabPostGuideBindingImpl(bindingComponent, view);
                                return binding;
                            }
                            throw new IllegalArgumentException(TextUtil.concatObject("The tag for view_tab_post_guide is invalid. Received: ", tag));
                        }
                    }
                    // Plays the same role as the break in group 0. It is reached only for a local
                    // id from 51 upward with no case here, such as 80 to 100, and the method then
                    // returns null.
                    break;
                }
            }
        }
        // Reached for layout ids absent from layoutIdLookup and for local ids with no matching
        // case. The null result means this mapper has no binding for the layout, and no exception
        // is raised.
        return null;
    }

    /**
     * Handles a layout whose binding takes several root views. It returns null for a null or empty
     * array, reads the tag only from views[0], and builds a binding only for
     * item_video_cover_picker. Every other local id, known or not, falls through to return null.
     * The whole array is given to DragCoverBinding, so the binding receives all the roots in the
     * order the caller supplied them.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // Guards the views[0] access below. A null array or one of length 0 returns null before
        // the lookup, so empty input never throws, even when layoutId is known.
        if (views == null || views.length == 0) {
            return null;
        }
        // Same translation as the single-view overload: a layoutId missing from the table yields 0
        // and ends in return null.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; tags on views[1] and later are not read here.
            // If views[0] itself is null, calling getTag on it throws NullPointerException.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only item_video_cover_picker is handled in this overload. A known layout such as
            // fragment_home passed here matches no case and returns null rather than throwing.
            switch (localizedLayoutId) {
                case LAYOUT_ITEMVIDEOCOVERPICKER: {
                    if ("layout/item_video_cover_picker_0".equals(tag)) {
                        // The caller's array is passed on without being copied here, so
                        // DragCoverBinding receives exactly its length and element order.
                        return new DragCoverBinding(bindingComponent, views);
                    }
                    // A wrong tag on the first view produces the same message text as the
                    // single-view path, so failures read alike whichever overload was called.
                    throw new IllegalArgumentException(TextUtil.concatObject("The tag for item_video_cover_picker is invalid. Received: ", tag));
                }
            }
        }
        // Covers a layoutId unknown to the table and any known layout other than
        // item_video_cover_picker.
        return null;
    }

    /**
     * Returns the other mappers this one depends on, in a new ArrayList built on each call, with
     * each mapper freshly constructed. The six entries are added in a fixed order, and the list
     * keeps no reference to this instance or to layoutIdLookup.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 6 equals the number of add calls below, so the list does not
        // resize while it is being filled.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        // Written fully qualified because the imported app.databinding3.DataBinderMapperImpl,
        // added on the next line, has the same simple name. The import claims the short name, so
        // this class has to be spelled out in full.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The short name resolves through the import to app.databinding3.DataBinderMapperImpl, not
        // to the androidx class added above.
        result.add(new DataBinderMapperImpl());
        // Also fully qualified, though no name clash forces it, since
        // app.databinding.layout.LayoutDataBinderMapper is not imported.
        result.add(new app.databinding.layout.LayoutDataBinderMapper());
        result.add(new VideoDataBinderMapper());
        result.add(new BaseDataBinderMapper());
        result.add(new FragmentDataBinderMapper());
        return result;
    }

    /**
     * Tag lookups by name are not used by this app's bindings.
     */
    @Override
    public int getLayoutId(String tag) {
        // The tag argument is not read, so every input, including null, gives 0.
        return 0;
    }

    /**
     * Returns null for every localId, so this mapper supplies no name string for any BR id. The
     * argument is not checked against any range.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
