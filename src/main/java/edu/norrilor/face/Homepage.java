/*
 * Shows the details of one courseware resource: picture, title, type, size, download count,
 * rating, prices, a screenshot gallery, related resources, and download and buy buttons. The
 * constructors fill every array and collection with empty values and create a HomepageRefresher.
 * init inflates the layout once and reads the resource ID from a string resource. It then either
 * starts LoadDetailTask or, without a network, shows a refresh prompt, and binds the click
 * listeners on every call. showDownloadDialog lets the user pick lessons from titles and hands the
 * picks to the dialog's button listeners through shared arrays and lists.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import edu.garrobex.model.DownloadRecordDb;
import edu.garrobex.resource.ImageCache;
import edu.garrobex.resource.Resource;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.HttpUtil;

/**
 * @ClassName: Homepage
 * @Description: 课件详细信息界面；该界面包含资源的详细信息：图片、课件标题；下载、购买等功能按钮等；
 */
public class Homepage extends LinearLayout {
   /*资源数据对象*/
    Resource resourceInfo;
    /*当前Activity*/
    Activity activity;
    /*本地轻量级应用状态存储对象*/
    SharedPreferences prefs;
    /*课件记录对象*/
    DownloadRecordDb courseInfo;
    /*资源加载器；*/
    ImageCache imageLoader;
    /*资源列表适配器*/
    BaseAdapter adapter;
    /*课件是否需要注册*/
    int needRegister;
    /*初始化状态码*/
    int initState = 0;
    /*资源Id*/
    int resourceId;
    /*资源页码*/
    int pageIndex;
    /*信息提示文本*/
    String message;
    /*课件标题*/
    TextView titleText;
    /*课件类型*/
    TextView typeText;
    /*课件大小*/
    TextView sizeText;
    /*课件下载次数*/
    TextView downloadCountText;
    /*课件评分组件*/
    RatingBar ratingBar;
    /*课件的以前的售价*/
    TextView priceBeforeText;
    /*加载进度提示布局*/
    RelativeLayout progressLayout;
    /*课件现在的售价*/
    TextView priceNowText;
    /*课件信息显示文本*/
    TextView infoText;
    /*课件信息展开收起按钮*/
    TextView openCloseText;
    /*展开收起箭头图标*/
    ImageView expandArrow;
    /*刷新提示文本*/
    TextView refreshText;
    /*刷新按钮*/
    Button refreshButton;
    /*界面消息处理Handler*/
    Handler handler;
    /*课件的图片*/
    ImageView pngImage;
    /*下载按钮*/
    private ImageView downloadButton;
    /*价格图标*/
    ImageView moneyImage;
    /*手机标识图标*/
    ImageView phoneImage;
    /*平板标识图标*/
    ImageView padImage;
    /*购买按钮*/
    private ImageView buyButton;
    /*文件名队列*/
    String[] fileNames;
    /*标题队列*/
    String[] titles;
    /*选择的课件队列*/
    private int[] selectedPositions;
    /*刷新次数*/
    int refreshCount;
    /*下一张异步加载的截图序号*/
    int nextImageIndex;
    /*课件图片轮播控件*/
    Gallery gallery;
    /*课时Id数组*/
    int[] lessonIds;
    /*用户下载项目选择*/
    private CheckBox downloadCheckBox;
    /*下载的存储站点，-1表示尚未选定*/
    int storageSite;
    /*资源列表*/
    List resourceList;
    /*资源映射表*/
    Map resourceMap;
    /*课时大小队列*/
    String[] lessonSizes;
    /*是否选择了课时*/
    boolean lessonSelected;
    /*选择列表*/
    private List selectedList;
    /*应用注册表*/
    private AppRegistry appStore;
    /*资源刷新任务*/
    Runnable refreshTask;
    /*存储空间不足时是否下载到手机的确认标志*/
    int confirmFlag;

    /**
     * @ClassName: Homepage
     * @Description: 构造函数；
     * @param context
     * @param attrs
     */
    public Homepage(Context context, AttributeSet attrs) {
        super(context, attrs);
    	// A non-Activity context fails this cast; the Activity is later used for the preferences,
    	// the network check, toasts and dialogs.
    	this.activity = (Activity)context;
        // The arrays start empty rather than null, so code reading their lengths before details
        // arrive sees 0.
        this.titles = new String[0];
        this.lessonSizes = new String[0];
        this.selectedPositions = new int[0];
        this.fileNames = new String[0];
        this.resourceMap = new HashMap();
        this.resourceList = new ArrayList();
        this.lessonIds = new int[0];
        this.imageLoader = ImageCache.getInstance();
        this.pageIndex = 0;
        this.nextImageIndex = 0;
        this.refreshCount = 0;
        this.lessonSelected = false;
        this.selectedList = new ArrayList();
        // -1 marks that no storage site has been chosen yet.
        this.storageSite = -1;
        this.appStore = AppRegistry.getInstance();
        // 实例化资源刷新任务；
        this.refreshTask = new HomepageRefresher(this);
    }

    /**
     * @ClassName: Homepage
     * @Description: 重载之一；
     * @param context
     */
    public Homepage(Context context) {
        // This overload repeats every assignment of the two-argument one, so a field added to one
        // constructor must be set in both.
        super(context);
    	this.activity = (Activity)context;
        this.titles = new String[0];
        this.lessonSizes = new String[0];
        this.selectedPositions = new int[0];
        this.fileNames = new String[0];
        this.resourceMap = new HashMap();
        this.resourceList = new ArrayList();
        this.lessonIds = new int[0];
        this.imageLoader = ImageCache.getInstance();
        this.pageIndex = 0;
        this.nextImageIndex = 0;
        this.refreshCount = 0;
        this.lessonSelected = false;
        this.selectedList = new ArrayList();
        this.storageSite = -1;
        this.appStore = AppRegistry.getInstance();
        // refreshTask is created here, but handler stays null until init runs.
        this.refreshTask = new HomepageRefresher(this);
    }

    /*相关资源布局*/
	LinearLayout resourceLayout;

    /**
     * @Title: init
     * @Description: 初始化界面组件；网络可用时加载课件详细信息，否则显示刷新提示；
     * @Param 无；
     * @Return void    返回类型；
     */
    public final void init() {
        // initState guards the inflate and lookups, so a second init call only rebinds the
        // listeners below.
        if (this.initState == 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.detailed_interface, this);
            // Because initState is set before the lookups, an exception further down still
            // prevents a second inflate on a later call.
            this.initState = 1;
            this.message = this.getResources().getString(R.string.message);

            // All lookups search the freshly inflated detailed_interface layout, so they must come
            // after the inflate.
            this.pngImage = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_png));
            this.moneyImage = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_money));
            this.phoneImage = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_phone));
            this.padImage = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_pad));
            this.downloadButton = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_download));
            this.buyButton = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_buy));

            this.titleText = ((TextView)this.findViewById(R.id.textView_detailed_interface_title));
            this.typeText = ((TextView)this.findViewById(R.id.textView_detailed_interface_type));
            this.sizeText = ((TextView)this.findViewById(R.id.textView_detailed_interface_bigandsmall));
            this.downloadCountText = ((TextView)this.findViewById(R.id.textView_detailed_interface_download_num));
            this.ratingBar = ((RatingBar)this.findViewById(R.id.ratingBar_detailed_interface));
            this.priceBeforeText = ((TextView)this.findViewById(R.id.textView_detailed_interface_money_before));
            this.priceNowText = ((TextView)this.findViewById(R.id.textView_detailed_interface_money_now));
            this.infoText = ((TextView)this.findViewById(R.id.textView_detailed_interface_info));
            this.openCloseText = ((TextView)this.findViewById(R.id.textView_detailed_interface_openclose));
            this.expandArrow = ((ImageView)this.findViewById(R.id.imageView_detailed_interface_updown));
            this.downloadCheckBox = ((CheckBox)this.findViewById(R.id.checkBox_grid_item_download));
            this.gallery = ((Gallery)this.findViewById(R.id.gallery_detailed_interface));
            this.resourceLayout = ((LinearLayout)this.findViewById(R.id.linLay_detailed_interface_resource));
            this.refreshText = ((TextView)this.findViewById(R.id.textView_refresh_detailed_interface));
            this.refreshButton = ((Button)this.findViewById(R.id.button_refresh_detailed_interface));

            // prefs are the default SharedPreferences, obtained through the Activity.
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
            String strResourceId = this.getResources().getString(R.string.resource_id);
            // parseInt throws NumberFormatException if the resource_id string is not a plain
            // decimal integer, which would stop init before the network check.
            this.resourceId = Integer.parseInt(strResourceId);

            // new Handler() attaches to the Looper of the thread running init, so tasks posted to
            // it run on that thread.
            this.handler = new Handler();
            this.progressLayout = ((RelativeLayout)this.findViewById(R.id.relay_progressbar_detailed_interface));
            // Without a network, the detail area is hidden but keeps its space (INVISIBLE), the
            // progress layout is removed from layout (GONE), and the refresh text and button
            // appear. No load task starts in this case.
            if (!HttpUtil.isNetworkAvailable(this.activity)) {
                Toast.makeText(this.activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                this.resourceLayout.setVisibility(View.INVISIBLE);
                this.refreshText.setVisibility(View.VISIBLE);
                this.refreshText.setText("请检查网络连接");
                this.refreshButton.setVisibility(View.VISIBLE);
                this.progressLayout.setVisibility(View.GONE);
            } else {
                // With a network, loading starts through LoadDetailTask, which receives this view.
                LoadDetailTask task = new LoadDetailTask(this);
                task.execute();
            }
            this.initState = 1;
        }

        // Listeners are bound on every call, outside the guard, and depend on the views found
        // during the first call. The info text and the open/close label each get their own
        // ToggleHomeExpandListener built on this view.
        this.openCloseText.setOnClickListener(new ToggleHomeExpandListener(this));
        this.infoText.setOnClickListener(new ToggleHomeExpandListener(this));
        this.gallery.setOnItemClickListener(new HomepageItemClickListener(this));
        this.downloadButton.setOnClickListener(new PlayClickListener(this));
        this.buyButton.setOnClickListener(new BuyClickListener(this));
        this.refreshButton.setOnClickListener(new RefreshClickListener(this));
    }
    /**
     * @Title: showDownloadDialog
     * @Description: 显示一个对话框，使得用户在该对话框中进行相关选择；
     * @Param 无；
     * @Return void    返回类型；
     */
    final void showDownloadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("请选择要下载的课件");
        // There is one flag per title, all false, so no lesson starts selected; while titles is
        // still empty, the dialog shows no rows.
        boolean[] isSelected = new boolean[this.titles.length];
        // These two lists start empty on each call. The row listener, the download button and the
        // select-all button all receive the same isSelected array and the same two lists, so what
        // one changes the others see.
        ArrayList selectedLessons = new ArrayList();
        ArrayList selectedNumbers = new ArrayList();
        Arrays.fill(isSelected, false);
        LessonSelectAdapter lessonAdapter = new LessonSelectAdapter(this, this.titles, isSelected);
        // The adapter shares the isSelected array with both ToggleLessonListener and
        // SelectAllListener, and both listeners also receive the adapter.
        builder.setAdapter(lessonAdapter, new ToggleLessonListener(this, isSelected, lessonAdapter, selectedLessons, selectedNumbers))
                .setPositiveButton("下载", new DownloadClickListener(this, selectedLessons, selectedNumbers))
                .setNeutralButton("全选", new SelectAllListener(this, isSelected, selectedLessons, selectedNumbers, lessonAdapter))
                .setNegativeButton("取消", new KeepDialogOpenListener(this));

        // Nothing here waits for the user's choice; the picks are handled only in the button
        // listeners.
        builder.create().show();
    }
}
