/*
 * Builds the main menu: a one-page pager whose MainMenuPageView lists twelve calculator types,
 * plus two table rows of three action items each. Each action item carries its MenuType ordinal as
 * view id, and onClick maps that id back to open dialogs, activities or the color mode of
 * MainActivity. Calculator picks arrive through onMenuItemSelected, which either shows this app's
 * own content or passes the pick to launchApp. The small listener classes hold this fragment and
 * read getAttachedActivity and appName when their dialogs are answered.
 */
package com.bellatia.calc.basic.ui.dday;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.prefs.CalcPrefs;
import com.bellatia.calc.basic.ui.activity.InfoActivity;
import com.bellatia.calc.basic.ui.activity.MainActivity;
import com.bellatia.calc.basic.ui.activity.SettingsActivity;
import com.bellatia.calc.basic.ui.adapter.MainMenuPagerAdapter;
import com.bellatia.calc.basic.ui.control.BuyPremiumDialog;
import com.bellatia.calc.basic.ui.view.MainMenuPageView;
import com.bellatia.calc.basic.ui.view.OnMainMenuListener;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.calc.basic.utils.StoreType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.AppUtils;
import com.bellatia.libjee.utils.LocaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class MainMenuFragment extends Fragment implements View.OnClickListener, OnMainMenuListener {
	private Activity activity; // fragment와 activity 연결 지속
	private Context context;
	private MainMenuPageView premiumMenuPageView;
	private ViewPager menuPager;
	private MainMenuPagerAdapter menuPagerAdapter;
	private TableRow menuRow1, menuRow2;
	private ImageView backgroundImage;

	private int appIconRes;
	private int appNameRes;
	/**
	 * Package-private because OpenAppDialogListener reads it when its OK is pressed; it stays null
	 * until onViewCreated sets it.
	 */
	String appName;

	/**
	 * Set only by addMenuItem for the BUYPREMIUM item; setPremiumVisible dereferences all three,
	 * so it must not run before that item is added.
	 */
	private View premiumItemView;
	private ImageView premiumIconView;
	private TextView premiumTextView;

	@Override
	public final void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	public final Activity getAttachedActivity() {
		if (activity != null)
			return activity;
		else
			return getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cached for launchApp, onClick and the toast in onMenuItemSelected, all of which run
		// after the view exists.
		context = getAttachedActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_main_menu, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		backgroundImage = (ImageView) view.findViewById(R.id.calc_bg_imageview);
		backgroundImage.setImageResource(R.drawable.bg_main);

		updateBackgroundTint();

		// The pager receives a single page, so there is no second page to swipe to.
		Vector<View> pages = new Vector<View>();
		Activity activity = getAttachedActivity();

		{
			premiumMenuPageView = new MainMenuPageView(activity);
			premiumMenuPageView.setOnMainMenuListener(this);
			List<MenuType> menuTypes = new ArrayList<MenuType>();
			menuTypes.add(MenuType.BASIC);
			menuTypes.add(MenuType.CURRENCY);
			menuTypes.add(MenuType.INTEREST);
			menuTypes.add(MenuType.DDAY);
			menuTypes.add(MenuType.DISCOUNT);
			menuTypes.add(MenuType.LOAN);
			menuTypes.add(MenuType.UNIT);
			menuTypes.add(MenuType.HEALTH);
			menuTypes.add(MenuType.TIP);
			menuTypes.add(MenuType.VAT);
			menuTypes.add(MenuType.FUEL);
			menuTypes.add(MenuType.SHOPPING);
			// Twelve calculator types in enum order, BASIC through SHOPPING; onMenuItemSelected
			// routes each one to launchApp or to this app's own content.
			premiumMenuPageView.setMenuTypes(menuTypes);
			premiumMenuPageView.initMenuViews();
			pages.add(premiumMenuPageView);
		}

		menuPager = (ViewPager) view.findViewById(R.id.menu_viewpager);
		getAttachedActivity();
		menuPagerAdapter = new MainMenuPagerAdapter(pages);
		menuPager.setAdapter(menuPagerAdapter);
		menuPager.setOnPageChangeListener(new MenuPageChangeListener(this));

		appIconRes = R.drawable.ic_app_calc;
		appNameRes = R.string.app_name_calc;
		// Also builds the MYAPP package and its resource name in onClick. For example, "calc"
		// gives "com.bellatia.calc" and "app_name_calc".
		appName = "calc";

		menuRow1 = (TableRow) view.findViewById(R.id.mymenu1_layout);
		addMenuItem(menuRow1, MenuType.MOREAPPS, R.drawable.ic_menu_lemonshop, R.string.menu_more_apps);
		addMenuItem(menuRow1, MenuType.MYAPP, appIconRes, appNameRes);
		addMenuItem(menuRow1, MenuType.BUYPREMIUM, R.drawable.ic_menu_premium, R.string.menu_buy_premium);
		// Must follow the BUYPREMIUM addMenuItem call, because setPremiumVisible uses the views
		// that call stores; paid users get the item hidden.
		setPremiumVisible(!CalcPrefs.isPaidUser(context));

		menuRow2 = (TableRow) view.findViewById(R.id.mymenu2_layout);
		addMenuItem(menuRow2, MenuType.INFO, R.drawable.ic_menu_info, R.string.menu_info);
		addMenuItem(menuRow2, MenuType.SETTINGS, R.drawable.ic_menu_settings, R.string.menu_setting);
		addMenuItem(menuRow2, MenuType.CHANGECOLOR, R.drawable.ic_menu_paint, R.string.menu_color_change);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// In the fragment lifecycle onStart comes after onViewCreated, so premiumMenuPageView is
		// set by now; the page is refreshed every time the fragment starts.
		premiumMenuPageView.refresh();
	}

	private void addMenuItem(TableRow parent, MenuType menuType, int imageId, int titleId) {
		LayoutInflater inflater = LayoutInflater.from(getAttachedActivity());
		// Inflated without a parent, so the layout root's own layout parameters are not applied;
		// the TableRow parameters below replace them.
		View view = inflater.inflate(R.layout.layout_menu_item, null);
		// the view id carries the menu type, read back in onClick
		view.setId(menuType.ordinal());

		ImageView icon = (ImageView) view.findViewById(R.id.icon_imageview);
		icon.setImageResource(imageId);
		TextView text = (TextView) view.findViewById(R.id.menu_textview);
		text.setText(titleId);

		view.setOnClickListener(this);
		// Width 0 lets the weight decide the width, so the three items of weight 33 in a row share
		// it in equal thirds.
		TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
		params.weight = 33;
		view.setLayoutParams(params);

		parent.addView(view);

		// Only the premium item's views are kept, because setPremiumVisible toggles them later.
		if (menuType == MenuType.BUYPREMIUM) {
			premiumItemView = view;
			premiumIconView = (ImageView) view.findViewById(R.id.icon_imageview);
			premiumTextView = (TextView) view.findViewById(R.id.menu_textview);
		}
	}
	
	public final void setPremiumVisible(boolean visible) {
		// Hiding sets the icon and text to GONE but leaves the item view in the row, so it still
		// takes its third of the width; removing the click listener keeps the blank cell from
		// opening the premium dialog.
		if (visible && Application.store == StoreType.GOOGLEPLAY) {
			premiumIconView.setVisibility(View.VISIBLE);
			premiumTextView.setVisibility(View.VISIBLE);
			premiumItemView.setOnClickListener(this);
		} else {
			premiumIconView.setVisibility(View.GONE);
			premiumTextView.setVisibility(View.GONE);
			premiumItemView.setOnClickListener(null);
		}
	}

	/**
	 * Opens a sibling calculator named "com.bellatia.calc." + appName. For example, "loan" gives
	 * package "com.bellatia.calc.loan" and string "menu_loan". If it is not installed, a dialog is
	 * shown instead, and its OK calls Application.openAppPage.
	 */
	private void launchApp(String appName) {
        String packageName = "com.bellatia.calc." + appName;
        String appNameString = "menu_" + appName;
        // Two names break the menu_ pattern: "basic" uses "menu_calculator" and "currency" uses
        // "menu_exchange".
        if (appName.equals("basic")) {
            appNameString = "menu_calculator";
        } else if (appName.equals("currency")) {
            appNameString = "menu_exchange";
        }
        // The string is looked up by name in this app's own package and serves only as the dialog
        // title below.
        int resId = getResources().getIdentifier(appNameString, "string", context.getPackageName());

		// When the sibling is installed it is started and this activity is closed through
		// exitWithoutAds, so the attached activity must be a MainActivity.
		if (LocaleUtil.isAppInstalled(context, packageName)) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			startActivity(intent);
			((MainActivity) getAttachedActivity()).exitWithoutAds();
		} else {
			DialogUtils.showConfirmDialog(getAttachedActivity(), getString(resId), getString(R.string.link_app_desc), getString(android.R.string.ok), getString(android.R.string.cancel), true, new LinkAppDialogListener(this, appName));
		}
	}

	@Override
	public final void onClick(View v) {
		// The id set in addMenuItem indexes values(); for example INFO has ordinal 15, so a view
		// with id 15 means INFO. Reordering or inserting enum constants changes which id maps to
		// which action.
		MenuType menuType = MenuType.values()[v.getId()];
		switch (menuType) {
		case MOREAPPS:
			// The analytics event is sent as soon as the dialog is shown, whether or not the user
			// confirms; the my-app and premium cases do the same.
			DialogUtils.showConfirmDialog(getAttachedActivity(), getString(R.string.developer_other_app_title), getString(R.string.developer_other_app_message), getString(android.R.string.ok), getString(android.R.string.cancel), true, new MoreAppsDialogListener(this));
			
			((Application) getActivity().getApplication()).sendEvent("mainmenu", "more_apps", Application.store.toString(), 0L);
			break;
		case MYAPP:
			// Unlike launchApp, there is no ".calc." segment here: appName "calc" gives
			// "com.bellatia.calc".
			String packageName = "com.bellatia." + appName;
			if (LocaleUtil.isAppInstalled(context, packageName)) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				startActivity(intent);
			} else {
			    // With appName "calc" this looks up "app_name_calc", the same string the MYAPP
			    // item shows as its label.
			    String appNameString = "app_name_" + appName;
				int resId = getResources().getIdentifier(appNameString, "string", context.getPackageName());
				DialogUtils.showConfirmDialog(getAttachedActivity(), getString(resId), getString(R.string.link_app_desc), getString(android.R.string.ok), getString(android.R.string.cancel), true, new OpenAppDialogListener(this));
			}
			
			((Application) getActivity().getApplication()).sendEvent("mainmenu", "my_app", Application.store.toString(), 0L);
			break;
		case BUYPREMIUM:
			BuyPremiumDialog.show(getAttachedActivity(), new BuyPremiumListener(this));
			
			((Application) getActivity().getApplication()).sendEvent("mainmenu", "buy_premium", Application.store.toString(), 0L);
			break;
		case INFO:
			Intent intent = new Intent(getAttachedActivity(), InfoActivity.class);
			startActivityForResult(intent, 1003);
			break;
		case SETTINGS:
			startActivityForResult(new Intent(getAttachedActivity(), SettingsActivity.class), 1002);
			break;
		case CHANGECOLOR:
			((MainActivity) getAttachedActivity()).setBgColorChangeMode(true, false);
			
			((Application) getActivity().getApplication()).sendEvent("mainmenu", "change_color", Application.store.toString(), 0L);
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void updateBackgroundTint() {
		// PorterDuff OVERLAY mode needs API 11, hence the TargetApi; when the filter flag is off,
		// or before onViewCreated sets the image, the call does nothing.
		if (AppUtils.colorFilterEnabled && backgroundImage != null) {
			backgroundImage.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
		}
	}

	@Override
	public final void onMenuItemSelected(MenuType menuType) {
		// If neither the activity from onAttach nor getActivity gives an activity, the selection
		// is ignored.
		if (getAttachedActivity() == null)
			return;
		// Lower-casing with Locale.US keeps the match stable, because under a Turkish default
		// locale "BASIC" would lower-case with a dotless i. For example LOAN becomes "loan", and
		// if that equals Application.appName, this app's own content is shown instead of launching
		// itself.
		if (menuType.toString().toLowerCase(Locale.US).equals(Application.appName)) {
			if (getAttachedActivity() instanceof MainActivity) {
				((MainActivity) getAttachedActivity()).showContent();
			}
		} else {
			switch (menuType) {
			case BASIC:
				launchApp("basic");
				break;
			case CURRENCY:
				launchApp("currency");
				break;
			case INTEREST:
				launchApp("interest");
				break;
			case DDAY:
				launchApp("dday");
				break;
			case DISCOUNT:
				launchApp("discount");
				break;
			case LOAN:
				launchApp("loan");
				break;
			case UNIT:
				launchApp("unit");
				break;
			case HEALTH:
				launchApp("health");
				break;
			case TIP:
				launchApp("tip");
				break;
			case VAT:
				launchApp("vat");
				break;
			case FUEL:
				launchApp("fuel");
				break;
			case SHOPPING:
				launchApp("shopping");
				break;
			// Reached for types not routed above, such as MOREAPPS or MY_EMPTY, which get a short
			// "preparing" toast.
			default:
				Toast.makeText(context, R.string.msg_preparing_function, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
