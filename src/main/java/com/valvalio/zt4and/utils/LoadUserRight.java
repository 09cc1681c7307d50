/*
 * Builds lists of ServiceItem from string-array resources once per process and hands out the list
 * for a given user type. The first getServiceList call runs initService, which fills the static
 * svcListMap with five lists keyed by type. Later calls only look up that map, so resources are
 * read only through the Context passed on that first call. Each list comes from loadSvcItem, which
 * reads a top-level array of names and turns each named attribute array into one item.
 */
package com.valvalio.zt4and.utils;

import android.content.Context;
import android.util.Log;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.domain.ServiceItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoadUserRight {

    /**
     * Null until the first getServiceList call; after that it holds one list per key and is never
     * rebuilt.
     */
    private static Map<String, List<ServiceItem>> svcListMap=null;
    
    private static void initService(final Context context) {
        svcListMap = new HashMap<String, List<ServiceItem>>();
        svcListMap.put("common", loadSvcItem(R.array.common, context));
        svcListMap.put("search", loadSvcItem(R.array.search, context));
        svcListMap.put("2.1", loadSvcItem(R.array.unicom_pick, context));
        svcListMap.put("2.2", loadSvcItem(R.array.unicom_transact, context));
        svcListMap.put("2.3", loadSvcItem(R.array.unicom_charge, context));
    }
    
    private static List<ServiceItem> loadSvcItem(final int arrayID, final Context context) {
        List<ServiceItem> servList = null;
        String[] servNames = context.getResources().getStringArray(arrayID);
        if (servNames != null) {
            servList = new LinkedList<ServiceItem>();
            // 每个服务名对应一个属性数组：图标、名称、操作类型、操作内容、是否需登录、是否需绑定号码
            for (int i = 0; i < servNames.length; i++) {
                String svcname = servNames[i];
                // Each name in the top-level array is resolved to the id of its own attribute
                // array through ResourceUtil.
                int svcid = ResourceUtil.getArrayId(svcname);
                String itemAttrs[] = context.getResources().getStringArray(svcid);
                // An attribute array needs at least six entries. A shorter, non-empty one throws
                // on the first missing index, is logged and skipped, so the list just lacks that
                // item. An empty one is skipped without a log.
                if (itemAttrs != null && itemAttrs.length > 0) {
                	try {
                        ServiceItem item = new ServiceItem();
                        item.setIconId(ResourceUtil.getDrawableId(itemAttrs[0])) ;
                        item.setServName(itemAttrs[1]);
                        item.setOperType(itemAttrs[2]);
                        item.setOperContent(itemAttrs[3]);
                        item.setNeedLogin(itemAttrs[4]);
                        item.setNeedBoundtel(itemAttrs[5]);
                		servList.add(item);
                	} catch(ArrayIndexOutOfBoundsException e) {
                		Log.e("UserRight.getServiceList", "please check array.xml item ["+servNames[i]+"] missing param.");
                	}
                }
            }
        }
        return servList;
    }
    
    /**
     * userType must be non-null, because equals is called on it. The keys "2.1", "2.2", "2.3" and
     * "search" each pick their own list, and any other value, e.g. "1", gets the "common" list.
     * The same list instance comes back on every call, so changes a caller makes to it show up in
     * later calls.
     */
    public static List<ServiceItem> getServiceList(String userType, final Context context) {
        if (svcListMap==null) {
            initService(context);
        }
        List<ServiceItem> servList;
        if(userType.equals("2.1")){
        	servList = svcListMap.get("2.1");
        } else if(userType.equals("2.2")){
        	servList = svcListMap.get("2.2");
        } else if(userType.equals("2.3")){
        	servList = svcListMap.get("2.3");
        } else if(userType.equals("search")) {
        	servList = svcListMap.get("search");
        } else {
        	servList = svcListMap.get("common");
        }
        return servList;
    }
    
}
