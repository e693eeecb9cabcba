/*
 * Maps layout resources to their binding objects for the Android data binding runtime. A caller
 * with a layout id gets a binding from getDataBinder, which hands off to the static bind method of
 * the binding class for that layout. A caller with only a root view tag first turns the tag into a
 * layout id with getLayoutId, and any tag it does not recognise yields 0. convertBrIdToString
 * turns a small integer id into a property name through a fixed array held in a nested class. The
 * class keeps no instance state, so every method depends only on its arguments and on static
 * constants.
 */
package android.databinding;

import android.view.View;

import com.sollalia.wxb.R;

/**
 * Package-private, so only code in the same package can create or call it; the public no-argument
 * constructor is the only way to get an instance.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Returns the binding for a single root view by matching layoutId against each known layout and
   * calling that layout's binding class with bind(view, bindingComponent); the view is expected to
   * have been inflated from that same layout. Any id not listed, including the 0 that getLayoutId
   * gives for an unknown tag, falls out of the switch and yields null, so callers must check the
   * result before use.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Switching on R.layout values works because they are int constants that can serve as case
    // labels; each case returns at once, so no case falls through into the next.
    switch(layoutId) {
                // For example, a layoutId equal to R.layout.activity_about returns the result of
                // ActivityAboutBinding.bind, and the switch tests no other case.
                case R.layout.activity_about: {
          return com.sollalia.wxb.databinding.ActivityAboutBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_about_us: {
          return com.sollalia.wxb.databinding.ActivityAboutUsBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_addcard: {
          return com.sollalia.wxb.databinding.ActivityAddcardBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_bankcard: {
          return com.sollalia.wxb.databinding.ActivityBankcardBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_baseinfo: {
          return com.sollalia.wxb.databinding.ActivityBaseinfoBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_bindcardwebview: {
          return com.sollalia.wxb.databinding.ActivityBindcardwebviewBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_borrow_ensure: {
          return com.sollalia.wxb.databinding.ActivityBorrowEnsureBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_borrow_list: {
          return com.sollalia.wxb.databinding.ActivityBorrowListBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_borrowdetail: {
          return com.sollalia.wxb.databinding.ActivityBorrowdetailBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_commonresult: {
          return com.sollalia.wxb.databinding.ActivityCommonresultBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_commonwebview: {
          return com.sollalia.wxb.databinding.ActivityCommonwebviewBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_connect_us: {
          return com.sollalia.wxb.databinding.ActivityConnectUsBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_contract: {
          return com.sollalia.wxb.databinding.ActivityContractBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_contract1: {
          return com.sollalia.wxb.databinding.ActivityContract1Binding.bind(view, bindingComponent);
        }
                case R.layout.activity_coupon_list: {
          return com.sollalia.wxb.databinding.ActivityCouponListBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_credit: {
          return com.sollalia.wxb.databinding.ActivityCreditBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_extension_ensure: {
          return com.sollalia.wxb.databinding.ActivityExtensionEnsureBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_feedback: {
          return com.sollalia.wxb.databinding.ActivityFeedbackBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_forget: {
          return com.sollalia.wxb.databinding.ActivityForgetBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_guide: {
          return com.sollalia.wxb.databinding.ActivityGuideBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_help_list: {
          return com.sollalia.wxb.databinding.ActivityHelpListBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_login: {
          return com.sollalia.wxb.databinding.ActivityLoginBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_main01: {
          return com.sollalia.wxb.databinding.ActivityMain01Binding.bind(view, bindingComponent);
        }
                case R.layout.activity_message_detail: {
          return com.sollalia.wxb.databinding.ActivityMessageDetailBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_message_list: {
          return com.sollalia.wxb.databinding.ActivityMessageListBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_more: {
          return com.sollalia.wxb.databinding.ActivityMoreBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_pdf: {
          return com.sollalia.wxb.databinding.ActivityPdfBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_personalinfo: {
          return com.sollalia.wxb.databinding.ActivityPersonalinfoBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_realname: {
          return com.sollalia.wxb.databinding.ActivityRealnameBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_repay_ensure: {
          return com.sollalia.wxb.databinding.ActivityRepayEnsureBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_repay_list: {
          return com.sollalia.wxb.databinding.ActivityRepayListBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_result: {
          return com.sollalia.wxb.databinding.ActivityResultBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_splash: {
          return com.sollalia.wxb.databinding.ActivitySplashBinding.bind(view, bindingComponent);
        }
                case R.layout.activity_zhima_webview: {
          return com.sollalia.wxb.databinding.ActivityZhimaWebviewBinding.bind(view, bindingComponent);
        }
                // Fragment layouts go through the same switch as activity layouts; nothing here
                // tells the two kinds of host apart.
                case R.layout.fragment_home: {
          return com.sollalia.wxb.databinding.FragmentHomeBinding.bind(view, bindingComponent);
        }
                case R.layout.fragment_mine: {
          return com.sollalia.wxb.databinding.FragmentMineBinding.bind(view, bindingComponent);
        }
                case R.layout.fragment_shop: {
          return com.sollalia.wxb.databinding.FragmentShopBinding.bind(view, bindingComponent);
        }
      }
    // Reached only when layoutId matches none of the cases above.
    return null;
  }
  /**
   * Overload taking an array of root views; it returns null for every argument, so a caller
   * passing several views gets no binding from this class.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
    }
  /**
   * Recovers a layout id from a root view tag of the form layout/<name>_0, returning 0 when the
   * tag is null or matches no known layout. Android resource ids are never 0, so 0 can be told
   * apart from every real result.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch first narrows the tag by String.hashCode, computed once here, and each case then
    // confirms with equals, because different strings can share a hash.
    final int code = tag.hashCode();
    switch(code) {
      case -2006644251: {
        // A tag reaches this equals only if its hash equals the case label. The exact text
        // layout/activity_contract1_0 passes and returns the activity_contract1 id. A tag such as
        // layout/activity_contract1_1 differs in its final index, so it ends at return 0 unless
        // its own hash hits another case, where equals fails as well.
        if(tag.equals("layout/activity_contract1_0")) {
          return R.layout.activity_contract1;
        }
        // Breaking rather than returning keeps a hash collision from being taken for a match;
        // control goes on to the final return 0.
        break;
      }
      case -1972420412: {
        if(tag.equals("layout/activity_repay_list_0")) {
          return R.layout.activity_repay_list;
        }
        break;
      }
      case -1774265581: {
        if(tag.equals("layout/activity_about_0")) {
          return R.layout.activity_about;
        }
        break;
      }
      case -1743898798: {
        if(tag.equals("layout/activity_message_list_0")) {
          return R.layout.activity_message_list;
        }
        break;
      }
      case -1646687387: {
        if(tag.equals("layout/activity_realname_0")) {
          return R.layout.activity_realname;
        }
        break;
      }
      case -1646041992: {
        if(tag.equals("layout/activity_pdf_0")) {
          return R.layout.activity_pdf;
        }
        break;
      }
      case -1479773708: {
        if(tag.equals("layout/activity_commonwebview_0")) {
          return R.layout.activity_commonwebview;
        }
        break;
      }
      case -1423481238: {
        if(tag.equals("layout/activity_personalinfo_0")) {
          return R.layout.activity_personalinfo;
        }
        break;
      }
      case -1150686843: {
        if(tag.equals("layout/activity_message_detail_0")) {
          return R.layout.activity_message_detail;
        }
        break;
      }
      case -1122809831: {
        if(tag.equals("layout/activity_result_0")) {
          return R.layout.activity_result;
        }
        break;
      }
      case -1115993926: {
        if(tag.equals("layout/fragment_home_0")) {
          return R.layout.fragment_home;
        }
        break;
      }
      case -978359506: {
        if(tag.equals("layout/fragment_mine_0")) {
          return R.layout.fragment_mine;
        }
        break;
      }
      case -807467759: {
        if(tag.equals("layout/fragment_shop_0")) {
          return R.layout.fragment_shop;
        }
        break;
      }
      case -796582346: {
        if(tag.equals("layout/activity_main01_0")) {
          return R.layout.activity_main01;
        }
        break;
      }
      case -768398930: {
        if(tag.equals("layout/activity_borrow_list_0")) {
          return R.layout.activity_borrow_list;
        }
        break;
      }
      case -605670469: {
        if(tag.equals("layout/activity_baseinfo_0")) {
          return R.layout.activity_baseinfo;
        }
        break;
      }
      case -586114268: {
        if(tag.equals("layout/activity_repay_ensure_0")) {
          return R.layout.activity_repay_ensure;
        }
        break;
      }
      case -318362135: {
        if(tag.equals("layout/activity_forget_0")) {
          return R.layout.activity_forget;
        }
        break;
      }
      case -270085539: {
        if(tag.equals("layout/activity_coupon_list_0")) {
          return R.layout.activity_coupon_list;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return R.layout.activity_login;
        }
        break;
      }
      case -206318910: {
        if(tag.equals("layout/activity_guide_0")) {
          return R.layout.activity_guide;
        }
        break;
      }
      // Case labels run in ascending numeric order, not in the order of the layout switch above,
      // though their order does not change the result. Adding a layout needs a case here with the
      // hash of its exact tag string and a case in getDataBinder; without both, views of that
      // layout resolve to 0 here and then to null.
      case 116833480: {
        if(tag.equals("layout/activity_bankcard_0")) {
          return R.layout.activity_bankcard;
        }
        break;
      }
      case 212365582: {
        if(tag.equals("layout/activity_contract_0")) {
          return R.layout.activity_contract;
        }
        break;
      }
      case 238844609: {
        if(tag.equals("layout/activity_feedback_0")) {
          return R.layout.activity_feedback;
        }
        break;
      }
      case 436941841: {
        if(tag.equals("layout/activity_more_0")) {
          return R.layout.activity_more;
        }
        break;
      }
      case 453979138: {
        if(tag.equals("layout/activity_borrowdetail_0")) {
          return R.layout.activity_borrowdetail;
        }
        break;
      }
      case 671699514: {
        if(tag.equals("layout/activity_extension_ensure_0")) {
          return R.layout.activity_extension_ensure;
        }
        break;
      }
      case 874893330: {
        if(tag.equals("layout/activity_bindcardwebview_0")) {
          return R.layout.activity_bindcardwebview;
        }
        break;
      }
      case 1018757388: {
        if(tag.equals("layout/activity_about_us_0")) {
          return R.layout.activity_about_us;
        }
        break;
      }
      case 1035854837: {
        if(tag.equals("layout/activity_credit_0")) {
          return R.layout.activity_credit;
        }
        break;
      }
      case 1132327310: {
        if(tag.equals("layout/activity_borrow_ensure_0")) {
          return R.layout.activity_borrow_ensure;
        }
        break;
      }
      case 1140099106: {
        if(tag.equals("layout/activity_help_list_0")) {
          return R.layout.activity_help_list;
        }
        break;
      }
      case 1241020175: {
        if(tag.equals("layout/activity_connect_us_0")) {
          return R.layout.activity_connect_us;
        }
        break;
      }
      case 1573928931: {
        if(tag.equals("layout/activity_splash_0")) {
          return R.layout.activity_splash;
        }
        break;
      }
      case 1586952463: {
        if(tag.equals("layout/activity_zhima_webview_0")) {
          return R.layout.activity_zhima_webview;
        }
        break;
      }
      case 1699496644: {
        if(tag.equals("layout/activity_commonresult_0")) {
          return R.layout.activity_commonresult;
        }
        break;
      }
      case 1813555319: {
        if(tag.equals("layout/activity_addcard_0")) {
          return R.layout.activity_addcard;
        }
        break;
      }
    }
    // Reached for any tag with no matching hash or a failed equals; getDataBinder returns null for
    // this 0 because none of its cases matches it.
    return 0;
  }
  /**
   * Maps a numeric property id to its name by indexing sKeys. Ids below 0, or at or past the array
   * length, return null instead of throwing ArrayIndexOutOfBoundsException. With the five entries
   * below, id 2 gives info, id 4 gives user, and id 5 or -1 gives null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holding the array in a nested static class means it is created when sKeys is first read, not
   * when DataBinderMapper is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Each name's position is its id, so entries must keep their order: inserting a name shifts
     * every later id by one. Index 0 holds _all.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"activity"
      ,"info"
      ,"statistics"
      ,"user"};
  }
}
