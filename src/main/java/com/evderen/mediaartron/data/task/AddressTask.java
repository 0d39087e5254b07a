/*
 * Reads the bundled address.xml asset into a three-level Address tree of provinces, cities and
 * districts, and offers helpers that split that tree into parallel lists. getAddress parses on an
 * IO thread and hands the Address to the given action on the main thread. While parsing, it tracks
 * how deeply array and dict elements are nested and whether the current text is a key or a value,
 * and uses that to decide which level an item belongs to. getProvinces, getCities and getDistricts
 * then work on the result, and their indexes line up with one another.
 */
package com.evderen.mediaartron.data.task;

import android.content.Context;
import android.util.Xml;

import com.evderen.mediaartron.data.entity.Address;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressTask {
    private AddressTask() {
    }

    public static void getAddress(final Context context, Action1<Address> action) {
        Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                subscriber.onStart();
                Address addr = new Address();
                InputStream inputStream = null;

                try {
                    inputStream = context.getAssets().open("address.xml");
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "utf-8");
                    int type;
                    String tag = "";

                    boolean isKey = false;
                    String key = "";

                    // Equal array and dict depths of 1, 2 or 3 put text on a province, a city or a
                    // district; other combinations are ignored. For example, in array > dict > key
                    // "name" ... array > dict > key "name", the first name is read at depth 1/1
                    // and starts a province, and the second is read at 2/2 and starts a city.
                    int arrayLevel = 0;
                    int dictLevel = 0;

                    Address.Province province = null;
                    Address.City city = null;
                    Address.District district = null;

                    parseEvent:
                    for (; (type = parser.next()) != XmlPullParser.END_DOCUMENT; ) {
                        tag = parser.getName();
                        switch (type) {
                            case XmlPullParser.END_TAG:
                                if ("array".equals(tag)) arrayLevel--;
                                if ("dict".equals(tag)) dictLevel--;
                                if ("key".equals(tag))
                                    isKey = false;
                                break;
                            case XmlPullParser.START_TAG:
                                if ("array".equals(tag))
                                    arrayLevel++;
                                if ("dict".equals(tag))
                                    dictLevel++;
                                if ("key".equals(tag))
                                    isKey = true;
                                // A string or integer start tag marks the text that follows as a
                                // value, not a key.
                                if ("string".equals(tag) || "integer".equals(tag))
                                    isKey = false;
                                break;
                            case XmlPullParser.TEXT:
                                // Text that holds a newline or tab is taken as whitespace between
                                // tags and skipped; continue here moves on to the next parse
                                // event, past the rest of the switch.
                                if (parser.getText().contains("\n") || parser.getText().contains("\t"))
                                    continue;
                                // Every key is remembered for the value that follows it. A key
                                // reading "name" also opens a new item at the current level,
                                // attached to the latest item one level up, so each dict must list
                                // its name key before its other keys.
                                if (isKey) {
                                    key = parser.getText();
                                    if (arrayLevel == 1 && dictLevel == 1) {
                                        if ("name".equals(parser.getText())) {
                                            province = new Address.Province();
                                            addr.addItem(province);
                                        }
                                    } else if (arrayLevel == 2 && dictLevel == 2) {
                                        if ("name".equals(parser.getText())) {
                                            city = new Address.City();
                                            province.addItem(city);
                                        }
                                    } else if (arrayLevel == 3 && dictLevel == 3) {
                                        if ("name".equals(parser.getText())) {
                                            district = new Address.District();
                                            city.addItem(district);
                                        }
                                    }
                                } else {
                                    // A value is stored on the current item at this level under
                                    // the last key seen. For example, key "name" followed by
                                    // string "X" calls set("name", "X") on the new item.
                                    if (arrayLevel == 1 && dictLevel == 1) {
                                        province.set(key, parser.getText());
                                    } else if (arrayLevel == 2 && dictLevel == 2) {
                                        city.set(key, parser.getText());
                                    } else if (arrayLevel == 3 && dictLevel == 3) {
                                        district.set(key, parser.getText());
                                    }
                                }

                                break;
                            default:
                                // Other event types, such as the document start, are passed over.
                                continue parseEvent;
                        }
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This runs after the finally block whether or not parsing succeeded, so after an
                // IO or XML error the action still receives the Address as filled so far.
                subscriber.onNext(addr);
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(action);
    }

    public static List<Address.Province> getProvinces(Address addr) {
        return addr.getProvinces();
    }

    /**
     * Entry i is the city list of province i, the same list object the province holds, so the
     * result lines up index for index with getProvinces.
     */
    public static List<List<Address.City>> getCities(List<Address.Province> provinces) {
        List<List<Address.City>> cities = new ArrayList<>();

        for (int i = 0; i < provinces.size(); i++) {
            cities.add(provinces.get(i).getCityList());
        }

        return cities;
    }

    /**
     * Builds a three-deep list in which [i][j] is the district list of city j in province i,
     * matching the indexes from getProvinces and getCities. A province whose city list is empty
     * gets an empty entry.
     */
    public static List<List<List<Address.District>>> getDistricts(List<Address.Province> provinces) {
        List<List<List<Address.District>>> districts = new ArrayList<>();

        for (Address.Province p : provinces) {
            List<List<Address.District>> ds = new ArrayList<>();
            districts.add(ds);

            for (Address.City c : p.getCityList()) {
                ds.add(c.getDistricts());
            }
        }

        return districts;
    }
}
