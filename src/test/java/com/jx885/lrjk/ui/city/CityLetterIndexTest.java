/*
 * Builds four cities from JSON, gives them to the city list adapter, and checks the position the
 * adapter returns for three letters and the initial the digits-only name ends up with.
 */
package com.jx885.lrjk.ui.city;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.cg.model.dto.CityDto;
import com.jx885.lrjk.ui.city.adapter.CityListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The side letter bar jumps to the first city of each pinyin initial; a name with no initial
 * joins the group above it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CityLetterIndexTest {

    @Test
    public void lettersPointAtTheFirstCityOfTheirGroup() {
        Gson gson = new Gson();
        // Order matters: "123" follows the two B cities, so it joins the B group instead of
        // starting one, and Shanghai at index 3 begins S.
        List<CityDto> cities = Arrays.asList(
                gson.fromJson("{cityName:'北京市',cityNo:'1100'}", CityDto.class),
                gson.fromJson("{cityName:'保定市',cityNo:'1306'}", CityDto.class),
                gson.fromJson("{cityName:'123',cityNo:'0'}", CityDto.class),
                gson.fromJson("{cityName:'上海市',cityNo:'3100'}", CityDto.class));
        CityListAdapter adapter = new CityListAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(cities);

        // 0 and not 1: with two B cities, the letter points at Beijing, the first of them.
        assertEquals(0, adapter.getLetterPosition("B"));
        // The digits-only name has no pinyin initial, so after setData it carries B, the letter of
        // the row above it.
        assertEquals("B", cities.get(2).getFirstLetter());
        assertEquals(3, adapter.getLetterPosition("S"));
        // -1 is the result for a letter that no city starts with.
        assertEquals(-1, adapter.getLetterPosition("Z"));
    }
}
