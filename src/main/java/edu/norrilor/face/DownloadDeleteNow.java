/*
 * Shows the downloading and waiting courseware as a list for deletion. loadList recomputes
 * itemWidth as half the display width on every call; for example, int(720 × 0.5) gives 360 pixels.
 * Only on the first call does it inflate the layout, look up the list, refresh-text and progress
 * views, and start LoadNowDownloadsTask with this view. DownloadRecordDelete reads the fields
 * courses, selectedFlags, allSelected and adapter for its select-all and delete buttons.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;
import edu.garrobex.resource.ImageCache;
import r065.edu.client.download.AppRegistry;

/**
 * @ClassName: DownloadDeleteNow
 * @Description: 正在下载课件的删除列表界面；以列表的方式将正在下载和等待下载的课件显示出来；可以删除选中的课件；
 */
public class DownloadDeleteNow extends LinearLayout {
    /*资源加载器，主要用来加载下载图标*/
    ImageCache imageLoader = ImageCache.getInstance();
    /*应用注册表；放置下载列表等属性；*/
    private AppRegistry appStore = AppRegistry.getInstance();
    /*当前加载状态码；*/
    private int loaded = 0;
    /*文本提示信息组件，主要用来进行查询及刷新的提示*/
    TextView refreshText;
    /*当前Activity*/
    Activity activity;
    /*列表显示的界面组件，用来将数据列表以列表方式显示出来*/
    ListView listView;
    /*列表中数据项的个数*/
    int count;
    /*用来存储列表项的状态，true或者false对应于选择与否*/
    boolean[] selected;
    /*课件列表*/
    List<DownloadDetail> courses;
    /*实现数据与界面组件交互的适配器，管理列表项数据的访问及视图的形成；*/
    BaseAdapter adapter;
    /*是否加载的提示框*/
    RelativeLayout progressLayout;
    /*列表项的宽度*/
    int itemWidth;
    /*全选状态标记*/
    boolean allSelected = true;
    /*界面列表数据项目抽象集合*/
    List<DownloadItem> items;
    /*界面列表数据项目选择情况记录*/
    List<Boolean> selectedFlags;

    /**
     * @ClassName: DownloadDeleteNow
     * @Description: 构造方法；
     * @param context
     * @param attrs
     */
    public DownloadDeleteNow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Activity stored here is what DownloadRecordDelete passes to its delete dialogs for
        // this list.
        this.activity = (Activity) context;
    }

    /**
     * @ClassName: DownloadDeleteNow
     * @Description: 构造方法；
     * @param context
     */
    public DownloadDeleteNow(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    /**
     * @Title: loadList
     * @Description: 加载数据列表；首先初始化组件，创建子布局；然后开始加载相应的数据；
     * @Param 无；
     * @Return void    返回类型；
     */
    protected final void loadList() {
        // 获取activity的显示屏幕的设备的宽度；
        Display display = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay();
        // 设置列表项的宽度为屏幕宽度的一半；
        this.itemWidth = ((int) (display.getWidth() * 0.5D));
        //判断是否已经加载了相应的操作；
        if (this.loaded == 0) {
            //获得系统服务；
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //获得Layout界面及其各个组件的ID
            inflater.inflate(
                    R.layout.main_download_manage_list_now, this);
            // The lookups must follow the inflate, since these views exist inside this
            // LinearLayout only after it.
            this.listView = (ListView) this
                    .findViewById(R.id.listview_downoadmanage_now);
            this.refreshText = (TextView) this
                    .findViewById(R.id.textView_refresh_delete_now);
            this.progressLayout = (RelativeLayout) this
                    .findViewById(R.id.relay_progressbar_download_now);
            // 新建一个异步加载任务并执行
            LoadNowDownloadsTask task = new LoadNowDownloadsTask(this);
            // Setting loaded after execute means a repeat call skips both the inflate and a second
            // task, though itemWidth above is still refreshed.
            task.execute();
            //改变当前的加载状态；
            this.loaded = 1;
        }
    }
}
