package com.evderen.mediaartron.data.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The region tree read from assets/address.xml: provinces, their cities and the cities'
 * districts, in file order.
 */
public class Address {
    private List<Province> provinces = new ArrayList<>();

    public void addItem(Province province) {
        provinces.add(province);
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    /**
     * A named region with its numeric id. The file gives both as key/value pairs: "name" and
     * "pid"; other keys are ignored. The region picker shows the name.
     */
    static class Region implements IPickerViewData {
        private String name;
        private int pid;

        public void set(String key, String value) {
            if ("name".equals(key)) {
                name = value;
            } else if ("pid".equals(key)) {
                pid = Integer.parseInt(value.trim());
            }
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    public static class Province extends Region {
        private List<City> cityList = new ArrayList<>();

        public void addItem(City city) {
            cityList.add(city);
        }

        public List<City> getCityList() {
            return cityList;
        }
    }

    public static class City extends Region {
        private List<District> districts = new ArrayList<>();

        public void addItem(District district) {
            districts.add(district);
        }

        public List<District> getDistricts() {
            return districts;
        }
    }

    public static class District extends Region {
    }
}
