/*
 * Wraps a String-to-DiamondGoods map in a Serializable holder; setMap stores and getMap returns
 * the same reference without copying it.
 */
package com.sydevel.diamond.tools;

import com.sydevel.diamond.bean.DiamondGoods;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {  
    
	private Map<String, DiamondGoods> map;  
    
    public Map<String, DiamondGoods> getMap(){   
        return map;   
    }   
    public void setMap(Map<String, DiamondGoods> map){   
        this.map = map;   
    }  
	

}
