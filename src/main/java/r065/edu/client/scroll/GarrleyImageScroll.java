/*
 * Shows a full-screen image gallery: for each entry of the "path" extra, an ImageView is added to
 * an ImageScrollView showing a placeholder until an ImageLoadTask posted on the main thread fills
 * it. The scroll view starts at the page given by the "position" extra. A PageControlView is set
 * as its page listener so the indicator dots follow page changes.
 */
package r065.edu.client.scroll;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.ImageLoadTask;
import edu.garrobex.resource.ImageCache;
import edu.norrilor.face.R;

public class GarrleyImageScroll extends Activity {
	private ImageScrollView scrollView = null;
	private ImageView currentImage;
	private ImageCache loader = ImageCache.getInstance();
	
	private int pageIndex = 0;
	
	private String[] paths = new String[3];
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// A window feature must be requested before setContentView is called.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.gallery);
        
        scrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
        PageControlView pageControl = (PageControlView) findViewById(R.id.myPageControlView);

        int i = getIntent().getIntExtra("position", 0);
        // Replaces the initial three-element array; the extra is expected to be present.
        paths = getIntent().getStringArrayExtra("path");
        
        for (int v = 0; v < paths.length; v++){
        	currentImage = new ImageView(this);
	        currentImage.setImageResource(R.drawable.bg_yt);
	        scrollView.addView(currentImage);
	        
	        Handler handler = new Handler();
	        // Posted tasks run on the main thread only after onCreate returns.
	        handler.post(new ImageLoadTask(currentImage, paths[v]));
        }
        
        // jump to newPosition
        int viewWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The display width stands in for the page width because the view is not laid out yet;
        // with 480 pixels, position 2 scrolls to x 960, where onLayout places the third child.
        scrollView.scrollTo(i * viewWidth, 0);
        scrollView.currentPage = i;
        // pageCount must be set before onPageSelected, which draws one dot per page.
        pageControl.pageCount = paths.length;
        scrollView.pageListener = pageControl;
        pageControl.onPageSelected(i);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	protected void onResume() {
    	//设置当前Activity为AppRegistry的值
    	AppRegistry.getInstance();
    	AppRegistry.put("current_context", this);
		super.onResume();
	}
    
}
