/*
 * Displays the downloaded courseware list on the download-management screen. loadList inflates the
 * layout only once. On every call, though, it posts refreshTask through a new Handler and stores
 * "DownloadManageBefore" under "refresh" in AppRegistry, so each call triggers one more run of
 * LoadDownloadedTask. It reuses the layout and view IDs of the deletion list for downloaded items.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import edu.garrobex.model.DownloadItem;
import edu.garrobex.resource.ImageCache;
import r065.edu.client.download.AppRegistry;

/**
 * @ClassName: DownloadManageBefore
 * @Description: 已下载课程的管理列表界面；通过ListView将已下载的课件显示出来；
 */
public class DownloadManageBefore extends LinearLayout {

    /*资源加载器，主要用来加载播放图标*/
    ImageCache imageLoader = ImageCache.getInstance();
    /*应用注册表；放置下载列表等属性；*/
    private AppRegistry appStore= AppRegistry.getInstance();
    /*是否加载的提示框*/
    RelativeLayout progressLayout;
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
    /*实现数据与界面组件交互的适配器，管理项目数据的访问及视图的形成；*/
    BaseAdapter adapter;
    /*界面数据项目抽象集合*/
    List<DownloadItem> items;
    /*当前加载状态码；*/
    private int loaded = 0;
    /*下载列表刷新任务*/
    private Runnable refreshTask = new LoadDownloadedTask(this);
    /*投递刷新任务的Handler*/
    private Handler handler;

    /**
     * @ClassName: DownloadManageBefore
     * @Description: 构造方法；
     * @param context
     * @param attrs
     */
    public DownloadManageBefore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // refreshTask is created in a field initializer, which runs before this line, so
        // LoadDownloadedTask receives this view while activity is still null.
        this.activity = (Activity)context;
    }

    /**
     * @ClassName: DownloadManageBefore
     * @Description: 构造方法；
     * @param context
     */
    public DownloadManageBefore(Context context) {
        super(context);
        this.activity = (Activity)context;
    }
    /**
     * @Title: loadList
     * @Description: 加载界面数据；
     * @Param 无；
     * @Return void    返回类型；
     */
    protected final void loadList() {
        // 如果未加载过数据
        if (this.loaded == 0) {
            // 获取布局解析器
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 从布局XML中生成View
            inflater.inflate(
                    R.layout.main_download_manage_list_before, this);
            // 查找各个子界面元素
            this.listView = (ListView) this
                    .findViewById(R.id.listview_downloadmanage_before);
            this.refreshText = (TextView) this
                    .findViewById(R.id.textView_refresh_delete_before);
            // These IDs are the same ones DownloadDeleteBefore looks up, because both inflate
            // main_download_manage_list_before.
            this.progressLayout = (RelativeLayout) this
                    .findViewById(R.id.relay_progressbar_download_before);
            // 设置当前加载状态码
            this.loaded = 1;
        }
        // 通过Handler投递下载列表刷新任务
        this.handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so the task runs on that thread
        // after loadList returns, not during it; each call replaces the previous Handler.
        this.handler.post(this.refreshTask);
        // DownloadManageNow writes the same "refresh" key, so the registry holds whichever list
        // called loadList last.
        AppRegistry.put("refresh", "DownloadManageBefore");
    }
}
