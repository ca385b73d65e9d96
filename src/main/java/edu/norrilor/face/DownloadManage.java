/*
 * Shows a download-management screen with a "downloaded" and a "downloading" tab over one
 * container. The first showCurrent call inflates the layout, then creates, loads and attaches the
 * downloaded list. It creates the downloading list without loading or attaching it, sets state to
 * 2 and wires both tab icons. Later calls reload whichever list state names: 1 for downloading, 2
 * for downloaded.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.garrobex.resource.ImageCache;

/**
 * @ClassName: DownloadManage
 * @Description: 下载课程的管理界面；提供“已下载”和“正在下载”两个标签供切换，分别以列表方式显示对应的课件；
 */
public class DownloadManage extends LinearLayout {
    /*当前的页面状态*/
    int state = 0;
    /*资源加载器，主要用来加载标签图标*/
    ImageCache imageLoader = ImageCache.getInstance();
    /*当前Activity*/
    private Activity activity;
    /*标签的承载容器*/
    LinearLayout container;
    /*正在下载列表界面类*/
    DownloadManageNow nowView;
    /*已下载列表界面类*/
    DownloadManageBefore beforeView;
    /*正在下载标签的图标*/
    ImageView nowTab;
    /*已下载标签的图标*/
    ImageView beforeTab;

    /**
     * @ClassName: DownloadManage
     * @Description: 构造方法；
     * @param context
     */
    public DownloadManage(Context context) {
        super(context);
        // Both list views are constructed with this Activity, so the context must be an Activity.
        this.activity = (Activity)context;
    }

    /**
     * @ClassName: DownloadManage
     * @Description: 构造方法；
     * @param context
     * @param attrs
     */
    public DownloadManage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
    }
    /**
     * @Title: showCurrent
     * @Description: 根据页面的状态显示当前页面；
     * @Param 无；
     * @Return void    返回类型；
     */
    protected final void showCurrent() {
        // 判断当前的标签状态，如果为未初始化状态；
        if (this.state == 0) {
            //获取系统服务
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //将符合条件的子布局创建并添加在视图中
            inflater.inflate(R.layout.main_downloadmanage, this);
            //找到相应界面组件；
            this.container = (LinearLayout) findViewById(R.id.linearLayout_download);
            //得到切换标签的图标组件；
            this.beforeTab = (ImageView) findViewById(R.id.iV_download_before);
            // Unlike DownloadDelete, no icon drawables are set here; the icons keep what the
            // layout gives them.
            this.nowTab = (ImageView) findViewById(R.id.iV_download_now);
            //初始化已下载的课件列表；
            this.beforeView = new DownloadManageBefore(this.activity);
            //加载资源；
            this.beforeView.loadList();
            //添加到容器
            this.container.addView(beforeView);
            //初始化正在下载的课件列表；
            this.nowView = new DownloadManageNow(this.activity);
            //设置当前的标签状态；
            this.state = 2;
            //设置切换标签的点击事件；
            this.beforeTab.setOnClickListener(new TabBeforeClickListener(this));
            // The first call ends here without a second reload; the state of 2 set above makes the
            // next call refresh the downloaded list.
            this.nowTab.setOnClickListener(new TabNowClickListener(this));
        } else if (this.state == 1) {
            //加载正在下载的资源；
            this.nowView.loadList();
        } else if (this.state == 2) {
            //加载已下载的资源；
            this.beforeView.loadList();
        }
    }
}
