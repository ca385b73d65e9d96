/*
 * Hosts the deletion screen as its own Activity. onCreate reads the tab code from the "flag"
 * extra, builds a DownloadDelete, shows that tab and adds it to the content area.
 * titleDownOnCliskListen dispatches on the clicked view's ID and acts on the list named by the
 * view's tabState. Select-all rewrites every selection flag, delete builds or delegates a
 * confirmation dialog, and cancel finishes the Activity. onResume stores this Activity in
 * AppRegistry under "current_context".
 */
package edu.norrilor.face;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import r065.edu.client.download.AppRegistry;

/**
 * @ClassName: DownloadRecordDelete
 * @Description: 下载记录删除界面；
 *               底部包括三个按钮，即全选，删除和取消；
 *               其中全选按钮的作用是切换当前列表中所有记录的选中状态；
 *               删除按钮作用是将选中的记录删除；
 *               取消按钮用来关闭当前界面；
 */
public class DownloadRecordDelete extends Activity {
	// 内容容器
	private LinearLayout contentLayout;
	// 全选按钮
	private Button selectButton;
	// 删除按钮
	private Button deleteButton;
	// 取消按钮
	private Button cancelButton;
	// 底部容器
	private LinearLayout bottomLayout;
	// 标签管理对象
	private DownloadDelete downloadView;

	/**
	 * @ClassName: DownloadRecordDelete
	 * @Description: 重写Activity创建，加载布局并显示指定的标签；
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, or the window throws; here it
		// precedes even super.onCreate.
		super.onCreate(savedInstanceState);
		// 设置Activity为指定布局
		setContentView(R.layout.download_delete);
		// 绑定组件
		this.selectButton = (Button) this
				.findViewById(R.id.button_download_select);
		this.deleteButton = (Button) this
				.findViewById(R.id.button_download_delete);
		this.cancelButton = (Button) this
				.findViewById(R.id.button_download_cancle);
		this.contentLayout = (LinearLayout) this
				.findViewById(R.id.LinLay_main_download);
		this.bottomLayout = (LinearLayout) this
				.findViewById(R.id.LinLay_main_bottom);

		// 获取启动Activity的Intent携带的标签类型的参数
		Intent intent = getIntent();
		// getExtras returns null when the Intent carries no extras, and getInt then throws
		// NullPointerException; a missing "flag" key yields 0.
		Bundle extras = intent.getExtras();
		// Only 2 selects the downloaded tab; any other value shows the downloading list. A value
		// of 0 leaves tabState at 0, so the select and delete buttons do nothing.
		int tab = extras.getInt("flag");
		// 创建DownloadDelete对象，并调用它的显示标签方法，传入标签类型；
		this.downloadView = new DownloadDelete(this);
		// 显示该标签
		this.downloadView.showTab(tab);
		// 将该界面组件加入内容布局容器中；
		this.contentLayout.addView(this.downloadView);
	}

	/**
	 * @ClassName: DownloadRecordDelete
	 * @Description: 主要响应退出按键，退出当前Activity；
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean ret;
		// 如果是按下回退键，直接结束该Activity，相当于进行了后退操作；
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			// Back finishes the Activity without calling super and returns true to mark the key as
			// handled.
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return ret;
	}

	/**
	 * @ClassName: DownloadRecordDelete
	 * @Description: 重写Activity恢复的方法；将该Activity登记为当前上下文；
	 */
	@Override
	protected void onResume() {
		// 将当前Activity登记到应用注册表中；
		AppRegistry.getInstance();
		// The result of getInstance is discarded; put is called statically on AppRegistry.
		AppRegistry.put("current_context", this);
		super.onResume();
	}

	/**
	 * Handles the select, delete and cancel buttons by view ID; clicks from other IDs do nothing.
	 */
	public void titleDownOnCliskListen(View view) {
		// 获取视图的组件id
		int id = view.getId();
		// 如果是全选按键，则切换当前标签下列表的全选状态；
		if (id == R.id.button_download_select) {
			// Both tab branches read the list views created in DownloadDelete.showTab, so they
			// rely on onCreate having called it.
			if (1 == this.downloadView.tabState) {
				if (this.downloadView.now.courses != null) {
					int length = this.downloadView.now.courses.size();
					if (length != 0) {
						for (int i = 0; i < length; i++) {
							// remove then add at the same index replaces flag i in place;
							// selectedFlags must hold at least length entries.
							this.downloadView.now.selectedFlags.remove(i);
							this.downloadView.now.selectedFlags.add(i,
									this.downloadView.now.allSelected);
						}
						// allSelected starts true, so the first press selects every item and flips
						// it to false, and the next press clears them all. For example, three
						// items become [T,T,T] and then [F,F,F].
						this.downloadView.now.allSelected = (!this.downloadView.now.allSelected);
						this.downloadView.now.adapter.notifyDataSetChanged();
						// A null or empty course list falls through without touching allSelected
						// or the adapter.
						return;
					}
				}
			} else if (2 == this.downloadView.tabState) {
				if (this.downloadView.before.courses != null) {
					int length = this.downloadView.before.courses.size();
					if (length != 0) {
						for (int i = 0; i < length; i++) {
							this.downloadView.before.selectedFlags.remove(i);
							this.downloadView.before.selectedFlags.add(i,
									this.downloadView.before.allSelected);
						}
						this.downloadView.before.allSelected = (!this.downloadView.before.allSelected);
						this.downloadView.before.adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} else if (id == R.id.button_download_delete) {
			if (1 == this.downloadView.tabState) {
				if (this.downloadView.now.courses == null)
					return;
				int k = this.downloadView.now.courses.size();
				if (k == 0) {
					return;
				}
				String message = "您确定要删除以下课件吗？";

				// Uses the same numbering as DownloadDeleteBefore.confirmDelete: c - 1 counts the
				// selected items, and c stays 1 when none is picked.
				int c = 1;
				for (int i = 0; i < k; i++) {
					if (this.downloadView.now.selectedFlags.get(i)) {
						message = message
								+ "\n"
								+ c
								+ ". "
								+ this.downloadView.now.courses
										.get(i).getItem().getResourceName() + " 第"
								+ this.downloadView.now.courses
										.get(i).getNumber() + "课";

						c++;
					}

				}

				if (c != 1) {
					// The dialog and its listeners are bound to the downloading list view and its
					// Activity.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this.downloadView.now.activity);
					builder.setTitle("删除提示")
							.setMessage(message)
							.setPositiveButton("删除",
									new DeleteNowConfirmListener(
											this.downloadView.now))
							.setNegativeButton("返回",
									new NowDialogCancelListener(
											this.downloadView.now)).create()
							.show();
				} else {
					AlertDialog.Builder negativeButton = new AlertDialog.Builder(
							this.downloadView.now.activity);
					negativeButton.setTitle("删除提示")
							.setMessage("您还没有选择要删除的选项！")
							.setPositiveButton(
									"确定",
									new DismissNowDialogListener(
											this.downloadView.now)).create()
							.show();
				}
			} else if (2 == this.downloadView.tabState) {
				// The downloaded tab delegates the whole check and dialog to its list view.
				this.downloadView.before.confirmDelete();
			}

		} else if (id == R.id.button_download_cancle)
			finish();
	}
}
