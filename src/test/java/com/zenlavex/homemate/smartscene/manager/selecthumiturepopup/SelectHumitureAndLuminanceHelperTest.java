package com.zenlavex.homemate.smartscene.manager.selecthumiturepopup;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.bo.LinkageCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wheel values of the sensor conditions of an automation and the stored values they stand for.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectHumitureAndLuminanceHelperTest {

    private static LinkageCondition condition(int comparison, int value) {
        LinkageCondition condition = new LinkageCondition();
        condition.setCondition(comparison);
        condition.setValue(value);
        return condition;
    }

    /**
     * "Lower than" takes the upper bounds of the light levels, "higher than" the lower bounds,
     * as the light level names of the automation list read them.
     */
    @Test
    public void luminanceValuesDependOnTheComparison() {
        assertEquals(11, SelectHumitureAndLuminanceHelper.getLuminanceByPosition(0, 0));
        assertEquals(101, SelectHumitureAndLuminanceHelper.getLuminanceByPosition(0, 1));
        assertEquals(10, SelectHumitureAndLuminanceHelper.getLuminanceByPosition(1, 0));
        assertEquals(100, SelectHumitureAndLuminanceHelper.getLuminanceByPosition(1, 1));
        assertEquals(1, SelectHumitureAndLuminanceHelper.getPositionByLuminance(condition(4, 100)));
        assertEquals(1, SelectHumitureAndLuminanceHelper.getPosByCondition(condition(4, 100)));
        assertEquals(0, SelectHumitureAndLuminanceHelper.getPosByCondition(condition(3, 11)));
        assertEquals(2, SelectHumitureAndLuminanceHelper.getMaxLuminanceValues(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void temperatureAndHumidityPositionsMapBackToTheStoredValue() {
        int position = SelectHumitureAndLuminanceHelper.getPositionByTemperature(condition(4, 26));
        assertEquals(26, SelectHumitureAndLuminanceHelper.getTemperatureByPosition(position));
        assertEquals("26", SelectHumitureAndLuminanceHelper.getTemperatureValues(RuntimeEnvironment.getApplication()).get(position).getId());
        // Out of range values land on the nearest end of the wheel.
        assertEquals(-10, SelectHumitureAndLuminanceHelper.getTemperatureByPosition(
                SelectHumitureAndLuminanceHelper.getPositionByTemperature(condition(3, -40))));
        int humidity = SelectHumitureAndLuminanceHelper.getPositionByHumidity(condition(3, 62));
        assertEquals(60, SelectHumitureAndLuminanceHelper.getHumidityByPosition(humidity));
        assertEquals(115, SelectHumitureAndLuminanceHelper.getXinFengPMValueByPos(
                SelectHumitureAndLuminanceHelper.getPosByXinFengPMValue(condition(4, 120))));
    }
}
