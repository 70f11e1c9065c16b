package com.quateno.bean;

/** An item of the home category list (<code>home/category</code>). */
public class TagValueItem {
}
