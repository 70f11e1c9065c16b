package com.brivario.bean.weather;

import java.io.Serializable;

/**
 * 农历: assigned apart from the weather JSON, which carries no lunar block.
 */
public class LunarInfo implements Serializable {
}
