package com.quateno.utils;

import java.util.List;

/**
 * A region node. Nested regions, one level down, are kept in children.
 */
public class AddressRegion {

    private String code;
    private String name;
    private List<AddressRegion> children;


    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the children
     */
    public List<AddressRegion> getChildren() {
        return children;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(List<AddressRegion> children) {
        this.children = children;
    }
}
