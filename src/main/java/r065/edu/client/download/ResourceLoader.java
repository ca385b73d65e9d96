/*
 * Posts a message and an id to the server and turns the JSON reply into a map. The map holds
 * "resource", a Resource, and "detailedreslist", a list of DetailResource. The result is null when
 * there is no network, when the request or the parse fails, or when a required key is missing
 * before the map is built.
 */
package r065.edu.client.download;

import android.content.Context;

import edu.garrobex.resource.Category;
import edu.garrobex.resource.DetailResource;
import edu.garrobex.resource.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceLoader
{
  private int counter = 0;

  /**
   * All failures are caught and logged, so callers see only the returned map or null, never an
   * exception.
   */
  public static Map loadDetail(Context paramContext, String message, int id)
  {
    Resource resource = new Resource();
    DetailResource detailedResource = null;
    List detailedReslist = new ArrayList();
    Map map = null;
    JSONObject resjson = null;
    // Without a network connection no request is sent and null is returned.
    if(HttpUtil.isNetworkAvailable(paramContext)){
    	try{
    		Map paramters = new HashMap();
    		paramters.put("message", message);
    		paramters.put("id", id+"");
    		// An IOException from the request or a JSONException from the parse leaves resjson
    		// null, which skips the whole conversion below.
    		String result = HttpUtil.post("http://edu-server.example/loadDetailResource", paramters);
    		if(result!=null)
    			resjson = new JSONObject(result);
      	}catch (JSONException e) {
			e.printStackTrace();
      	}catch (IOException e) {
			e.printStackTrace();
      	}
    	System.out.println("json---->"+resjson);
    	try {
    		if (resjson != null)
    		{
    			// A JSONException from any missing or mistyped key here aborts the conversion; the
    			// method still returns null because the map is not built yet.
    			resource.setFlag((int) resjson.getDouble("flag"));
    			JSONObject resourcejson = resjson.getJSONObject("resource");
    			Category category = new Category();
    			category.setCategoryName(resourcejson.getJSONObject("category").getString("categoryname"));
    			resource.setCategory(category);
    			resource.setId(resourcejson.getInt("id"));
    			System.out.println("id---------->"+resourcejson.getInt("id"));
    			resource.setPicture(resourcejson.getString("picture"));
    			resource.setResourceName(resourcejson.getString("resourcename"));
    			System.out.println("resourcename:"+resourcejson.getString("resourcename"));
    			resource.setSupport(resourcejson.getInt("support"));
    			resource.setSequence(resourcejson.getInt("sequence"));
    			resource.setCountDownload(resourcejson.getInt("countdownload"));
    			resource.setScore((float) resourcejson.getDouble("score"));
    			resource.setIntroduction(resourcejson.getString("introduction"));
    			resource.setValidity(resourcejson.getInt("validity"));
    			resource.setFree(resourcejson.getString("free"));
    			resource.setScreenshot(resourcejson.getString("screenshot"));
    			resource.setNeedRegister(resourcejson.getInt("needregister"));
    			resource.setPrice((float) resourcejson.getDouble("price"));
    			resource.setCost((float) resourcejson.getDouble("cost"));
    			// The map is built only after every resource field has parsed; from this point on,
    			// a failure no longer yields null.
    			map = new HashMap();
    			map.put("resource", resource);
    			// If "detailResources" is missing or any entry lacks id, volume or oldname, the
    			// exception skips the next put, so the map holds "resource" but no
    			// "detailedreslist".
    			JSONArray jsonArray = resjson.getJSONArray("detailResources");
    			for(int i=0;i<jsonArray.length();i++){
    				detailedResource = new DetailResource();
    				detailedResource.setId(jsonArray.getJSONObject(i).getInt("id"));
    				detailedResource.setVolume(jsonArray.getJSONObject(i).getInt("volume"));
    				detailedResource.setOldName(jsonArray.getJSONObject(i).getString("oldname"));
    				detailedReslist.add(detailedResource);
    			}	
    			map.put("detailedreslist", detailedReslist);
    		}
    	} catch (JSONException e) {
			e.printStackTrace();
      	}
    }
    return map;
  }
}
