/*
 * Lists downloading and waiting courseware on the download-management screen and lets single
 * downloads be cancelled. loadList recomputes itemWidth as half the display width and inflates the
 * layout once. On every call it posts DownloadListRefresher through a new Handler and marks itself
 * as the "refresh" target in AppRegistry. removeDownload looks up the shared "downloadList" in
 * AppRegistry, cancels the first task whose detail ID matches, and refreshes the adapter.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import edu.garrobex.resource.ImageCache;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;

/**
 * @ClassName: DownloadManageNow
 * @Description: 该类实现的功能是从下载管理系统中获取正在下载和等待下载的文件；然后通过用户界面，以列表的方式将数据显示出来；列表通过刷新任务进行更新；
 */
public class DownloadManageNow extends LinearLayout {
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
    /*下载列表刷新任务*/
    private Runnable refreshTask = new DownloadListRefresher(this);
    /*实现数据与界面组件交互的适配器，管理项目数据的访问及视图的形成；*/
    BaseAdapter adapter;
    /*列表项的宽度*/
    int itemWidth;
    /*界面数据项目抽象集合*/
    List<DownloadItem> items;
    /*投递刷新任务的Handler*/
    private Handler handler;
    /*当前加载状态码；*/
    private int loaded = 0;

    /**
     * @ClassName: DownloadManageNow
     * @Description: 构造方法；
     * @param context
     * @param attrs
     */
    public DownloadManageNow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // As in DownloadManageBefore, refreshTask is built by a field initializer before activity
        // is set here.
        this.activity = (Activity)context;
    }

    /**
     * @ClassName: DownloadManageNow
     * @Description: 构造方法；
     * @param context
     */
    public DownloadManageNow(Context context) {
        super(context);
        this.activity = (Activity)context;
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
        // 如果未加载过数据
        if (this.loaded == 0) {
            // 获取布局解析器
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 从布局XML中生成View
            inflater.inflate(R.layout.main_download_manage_list_now, this);
            // 查找各个子界面元素
            this.listView = (ListView) this.findViewById(R.id.listview_downoadmanage_now);
            this.refreshText = (TextView) this.findViewById(R.id.textView_refresh_delete_now);
            // These IDs match DownloadDeleteNow's, since both inflate
            // main_download_manage_list_now.
            this.progressLayout = (RelativeLayout) this.findViewById(R.id.relay_progressbar_download_now);
            // 设置当前加载状态码
            this.loaded = 1;
        }
        // 通过Handler投递下载列表刷新任务
        this.handler = new Handler();
        // post only queues refreshTask, so the adapter notification below runs first, with the
        // data the adapter already holds.
        this.handler.post(this.refreshTask);
        // 执行数据适配器的数据改变通知
        if (this.adapter != null) this.adapter.notifyDataSetChanged();
        // This overwrites any "refresh" value set by DownloadManageBefore, so the registry names
        // the list that loaded last.
        AppRegistry.put("refresh", "DownloadManageNow");
    }
    /**
     * @Title: removeDownload
     * @Description: 该方法主要用来取消指定的下载任务，并视情况将其从下载列表中移除；
     * @Param detail: 待取消的下载任务的详细数据对象；
     * @Return void    返回类型；
     */
    public final void removeDownload(DownloadDetail detail) {
        // 如果下载列表的注册数据非空
        if (AppRegistry.get("downloadList") != null) {
            // 获取存储的下载任务列表，并遍历它们的ID，以通过ID匹配元素
            List<DownloadTask> downloadList = (List) AppRegistry.get("downloadList");
            // 获取下载列表的数据项个数
            int count = downloadList.size();
            // 开始遍历列表
            for (int i = 0; i < count; i++) {
                // count is taken before the loop, and the loop stops right after any removal, so
                // the shrinking list never shifts an index still to be read.
                DownloadTask downloadTask = downloadList.get(i);
                // 如果当前指定的下载任务的ID等于待删除的下载任务ID
                if (downloadTask.getDetailId() == detail.getDetailId()) {
                    // 取消指定的下载任务，并视情况从内存列表移除
                    downloadTask.cancel();
                    // A match at index 0 is cancelled but stays in the list; a match at any other
                    // index is also removed. For example, a match at index 2 of [a, b, c, d]
                    // leaves [a, b, d].
                    if (i != 0) downloadList.remove(i);
                    // Only the first matching task is handled.
                    break;
                }
            }
        }
        // This runs even when nothing matched or no list is registered. It needs adapter to be
        // non-null, unlike the guarded call in loadList.
        this.adapter.notifyDataSetChanged();
    }
}
