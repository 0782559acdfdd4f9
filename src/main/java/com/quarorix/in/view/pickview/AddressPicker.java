/*
 * Drives three linked wheels for choosing a province, a city and a district from one JSON object.
 * The object is read through three keys: "province" holds the list of provinces, "city" maps each
 * province to its cities, and "district" maps a "province-city" key to its districts. setData
 * fills the wheels from the first province and its first city, then hooks change listeners so that
 * turning an upper wheel reloads the lists below it and resets them to index 0. Text size and
 * color must be set before setData, because setData copies them into the wheels only once.
 */
package com.quarorix.in.view.pickview;

import android.view.View;

import com.quarorix.in.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressPicker {

    /**
     * Lists currently bound to the three wheels; the change listeners and getCurrentItems index
     * into these, so each must match what its wheel's adapter shows.
     */
    private ArrayList<String> provinces = new ArrayList<String>();
    private ArrayList<String> cities = new ArrayList<String>();
    private ArrayList<String> districts = new ArrayList<String>();
    private JSONObject dataObject;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    /**
     * Copied into the wheels only in setData; -1 is the value passed on when setItemTextColor was
     * never called.
     */
    private int itemTextColor = -1;
    private int textSize;

    private View rootView;
    public int position;

    private OnAddressChangeListener listener;

    public AddressPicker(View rootView) {
        this.rootView = rootView;
        this.setView(rootView);
    }

    public void setListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }

    public void setView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Reads the first province's cities and that province's first city's districts, binds each
     * list to its wheel, then installs the listeners. Throws if the data has no provinces, and
     * cities.get(0) throws IndexOutOfBoundsException when the first province has no cities.
     */
    public void setData(JSONObject dataObject) {
        this.dataObject = dataObject;
        provinces = getProvinces();
        cities = getCities(provinces.get(0));
        districts = getDistricts(provinces.get(0), cities.get(0));

        // The wheels are looked up in the root view by fixed ids, so the root layout must contain
        // options1, options2 and options3.
        provinceWheel = (WheelView) rootView.findViewById(R.id.options1);
        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinces, 4));
        provinceWheel.setCurrentItem(0);

        cityWheel = (WheelView) rootView.findViewById(R.id.options2);
        cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities));
        cityWheel.setCurrentItem(cityWheel.getCurrentItem());

        districtWheel = (WheelView) rootView.findViewById(R.id.options3);
        districtWheel.setAdapter(new ArrayWheelAdapter<String>(districts));
        districtWheel.setCurrentItem(districtWheel.getCurrentItem());

        provinceWheel.textSize = textSize;
        cityWheel.textSize = textSize;
        districtWheel.textSize = textSize;

        provinceWheel.itemTextColor = itemTextColor;
        cityWheel.itemTextColor = itemTextColor;
        districtWheel.itemTextColor = itemTextColor;

        // A new province invalidates both lower lists: cities are reloaded for it, districts for
        // its first city, and both wheels go back to index 0 before the listener is told.
        OnWheelChangedListener provinceListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cities = getCities(provinces.get(provinceWheel.getCurrentItem()));
                cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities));
                cityWheel.setCurrentItem(0);

                districts = getDistricts(provinces.get(provinceWheel.getCurrentItem()), cities.get(0));
                districtWheel.setAdapter(new ArrayWheelAdapter<String>(districts));
                districtWheel.setCurrentItem(0);

                // Both callbacks report the same selection, names first and then indexes.
                if (listener != null) {
                    listener.onItemChanged(
                            provinces.get(provinceWheel.getCurrentItem()),
                            cities.get(cityWheel.getCurrentItem()),
                            districts.get(districtWheel.getCurrentItem()));

                    listener.onIndexChanged(provinceWheel.getCurrentItem(),
                            cityWheel.getCurrentItem(),
                            districtWheel.getCurrentItem());
                }
            }
        };

        // A new city reloads only the districts, keyed by the current province and city, and
        // resets the district wheel to 0.
        OnWheelChangedListener cityListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                districts = getDistricts(provinces.get(provinceWheel.getCurrentItem()),
                        cities.get(cityWheel.getCurrentItem()));
                districtWheel.setAdapter(new ArrayWheelAdapter<String>(districts));
                districtWheel.setCurrentItem(0);

                if (listener != null) {
                    listener.onItemChanged(
                            provinces.get(provinceWheel.getCurrentItem()),
                            cities.get(cityWheel.getCurrentItem()),
                            districts.get(districtWheel.getCurrentItem()));

                    listener.onIndexChanged(provinceWheel.getCurrentItem(),
                            cityWheel.getCurrentItem(),
                            districtWheel.getCurrentItem());
                }
            }
        };

        // Turning the district wheel changes no lists, so it only reports the selection.
        OnWheelChangedListener districtListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (listener != null) {
                    listener.onItemChanged(
                            provinces.get(provinceWheel.getCurrentItem()),
                            cities.get(cityWheel.getCurrentItem()),
                            districts.get(districtWheel.getCurrentItem()));
                    listener.onIndexChanged(provinceWheel.getCurrentItem(),
                            cityWheel.getCurrentItem(),
                            districtWheel.getCurrentItem());
                }
            }
        };

        provinceWheel.addChangingListener(provinceListener);
        cityWheel.addChangingListener(cityListener);
        districtWheel.addChangingListener(districtListener);
    }

    /**
     * Reads the "province" array in order; a missing key or non-array value is caught and leaves
     * the list empty, which then becomes a NullPointerException because the other wheels need at
     * least one province. Each element is cast to String, so a non-string entry throws
     * ClassCastException.
     */
    public ArrayList<String> getProvinces() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = dataObject.getJSONArray("province");
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = (String) jsonArray.get(i);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (list.size() == 0) {
            throw new NullPointerException("provinces is null");
        }

        return list;
    }

    /**
     * Looks the province up in the "city" object; a missing "city" object or province key is
     * caught and yields an empty list rather than an exception.
     */
    public ArrayList<String> getCities(String province) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONObject citiesByProvince = dataObject.getJSONObject("city");
            JSONArray jsonArray = citiesByProvince.getJSONArray(province);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = (String) jsonArray.get(i);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * District arrays are keyed by the province and city joined with a hyphen, so province "A"
     * with city "B" reads key "A-B"; a missing key gives an empty list.
     */
    public ArrayList<String> getDistricts(String province, String city) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONObject districtsByCity = dataObject.getJSONObject("district");
            JSONArray jsonArray = districtsByCity.getJSONArray(province + "-" + city);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = (String) jsonArray.get(i);
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int[] getCurrentIndexes() {
        int p = provinceWheel.getCurrentItem();
        int c = cityWheel.getCurrentItem();
        int d = districtWheel.getCurrentItem();
        return new int[]{p, c, d};
    }

    /**
     * Reads names from the cached lists at the wheels' indexes, so it relies on those lists
     * matching what the wheels show.
     */
    public String[] getCurrentItems() {
        int p = provinceWheel.getCurrentItem();
        int c = cityWheel.getCurrentItem();
        int d = districtWheel.getCurrentItem();
        return new String[]{
                provinces.get(p),
                cities.get(c),
                districts.get(d)
        };
    }

    /**
     * Sets each wheel's index directly without reloading the lists below it.
     */
    public void setCurrentIndexes(int p, int c, int d) {
        provinceWheel.setCurrentItem(p);
        cityWheel.setCurrentItem(c);
        districtWheel.setCurrentItem(d);
    }

    /**
     * Resolves each name against the list it belongs to: the city in the chosen province's cities,
     * the district in the chosen city's districts. If the province is not found the current cities
     * are searched instead. If any of the three names is missing, the selection falls back to 0,
     * 0, 0 and the cached lists stay unchanged; only a full match replaces them before the indexes
     * are applied.
     */
    public void setSelectedItems(String province, String city, String district) {
        int p, c, d;
        ArrayList<String> newCities = cities;
        ArrayList<String> newDistricts = districts;
        p = provinces.indexOf(province);
        if (p != -1) {
            newCities = getCities(province);
        }

        c = newCities.indexOf(city);
        if (c != -1) {
            newDistricts = getDistricts(province, city);
        }

        d = newDistricts.indexOf(district);
        if (p == -1 || c == -1 || d == -1) {
            setCurrentIndexes(0, 0, 0);
            return;
        }

        cities = newCities;
        districts = newDistricts;
        setCurrentIndexes(p, c, d);
    }

    /**
     * Takes effect only for wheels set up by a later setData call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
    }

    /**
     * Implemented by callers of setListener; when a listener is set, both methods fire on every
     * wheel change, names first.
     */
    interface OnAddressChangeListener {
        void onItemChanged(String province, String city, String district);

        void onIndexChanged(int provinceIndex, int cityIndex, int districtIndex);
    }


}
