/*
 * Reports whether a list is null or holds no elements.
 */
package com.evderen.mediaartron.util;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List list){
       return  list == null || list.size() ==0;
    }

}
