/*
 * Builds the screen for deleting downloaded courseware, with a "downloading" tab and a
 * "downloaded" tab whose icons sit in a title bar above one shared container. The first showTab
 * call inflates the layout, creates both list views, attaches only the chosen one to the
 * container, starts its loadList and records the tab in tabState. DownloadRecordDelete later reads
 * tabState to decide which list its buttons act on. Every call, including later ones, binds fresh
 * click listeners to the two tab icons.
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
 * @ClassName: DownloadDelete
 * @Description: 下载课件的删除管理界面；实现下载课件的删除功能；提供“正在下载”和“已下载”两个标签供切换选择；
 */
public class DownloadDelete extends LinearLayout {
    /*当前的标签页面状态*/
    int tabState = 0;
    /*当前Activity*/
    private Activity activity;
    /*资源加载器，主要用来加载标签图标*/
    ImageCache imageLoader = ImageCache.getInstance();
    /*标签的承载容器*/
    LinearLayout container;
    /*正在下载课件的列表界面类*/
    DownloadDeleteNow now;
    /*已下载课件的列表界面类*/
    DownloadDeleteBefore before;
    /*标题标签栏布局*/
    private LinearLayout titleLayout;
    /*正在下载标签的图标*/
    ImageView nowIcon;
    /*已下载标签的图标*/
    ImageView beforeIcon;

    /**
     * @ClassName: DownloadDelete
     * @Description: 构造方法；
     * @param context
     */
    public DownloadDelete(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity; this Activity is
        // the one handed to both list views.
        this.activity = (Activity)context;
    }

    /**
     * @ClassName: DownloadDelete
     * @Description: 构造方法；
     * @param context
     * @param attrs
     */
    public DownloadDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating this view from XML with a non-Activity context fails at the same cast.
        this.activity = (Activity)context;
    }
    /**
     * @Title: showTab
     * @Description: 显示指定课件标签下的界面内容；
     * @Param tab: 标签类型码；
     * @Return void    返回类型；
     */
    protected final void showTab(int tab) {
        // 如果当前是第一次显示
        if (tabState == 0) {
            // 获取系统服务
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 通过服务创建子布局，并将符合条件的子布局添加在视图中；
            inflater.inflate(R.layout.main_downloadmanage, this);
            // 根据ID，找到相关界面组件；
            container = (LinearLayout) findViewById(R.id.linearLayout_download);
            titleLayout = (LinearLayout) findViewById(R.id.li_title_up_download);
            // 得到ImageView标题切换标签；
            beforeIcon = (ImageView) findViewById(R.id.iV_download_before);
            nowIcon = (ImageView) findViewById(R.id.iV_download_now);
            // 设置图片资源；
            beforeIcon.setBackgroundDrawable(this.imageLoader.getDrawable(
                    this.getResources(), R.drawable.title_up_bg_download_before2));
            nowIcon.setBackgroundDrawable(this.imageLoader.getDrawable(
                    this.getResources(), R.drawable.title_up_bg_download_now));
            // 初始化正在下载的课件列表；
            this.now = new DownloadDeleteNow(this.activity);
            // 初始化已下载的课件列表；
            this.before = new DownloadDeleteBefore(this.activity);
            // 如果需要显示已下载的课件
            if (tab == 2) {
                // 设置已下载标签的图标
                beforeIcon.setBackgroundDrawable(this.imageLoader.getDrawable(
                        this.getResources(), R.drawable.title_up_bg_download_before2));
                // In this branch the "downloaded" icon gets title_up_bg_download_before2 and the
                // "downloading" icon gets title_up_bg_download_now; the else branch swaps which of
                // the two gets its ...2 drawable.
                nowIcon.setBackgroundDrawable(this.imageLoader.getDrawable(
                        this.getResources(), R.drawable.title_up_bg_download_now));
                // Only the chosen list is added to the container; the other is created but stays
                // detached and is not loaded here.
                container.addView(before);
                // 加载已下载列表；
                before.loadList();
            } else {
                // 设置正在下载标签的图标；
                beforeIcon.setBackgroundDrawable(this.imageLoader.getDrawable(
                        this.getResources(), R.drawable.title_up_bg_download_before));
                nowIcon.setBackgroundDrawable(this.imageLoader.getDrawable(
                        this.getResources(), R.drawable.title_up_bg_download_now2));
                // Any tab value other than 2, including 0 and 1, lands here and shows the
                // downloading list.
                container.addView(now);
                // 加载正在下载课件列表；
                now.loadList();
            }
            // tabState takes the raw argument. With tab 0 it stays 0, so the next call inflates
            // the layout and builds both lists again, and DownloadRecordDelete's buttons match
            // neither 1 nor 2.
            tabState = tab;
        }
        // 给已下载标签绑定切换监听；
        beforeIcon.setOnClickListener(new SwitchTabListener(this));
        // 给正在下载标签绑定切换监听；
        nowIcon.setOnClickListener(new DownloadDeleteTabListener(this));
    }
}
