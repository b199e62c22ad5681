/*
 * Wraps a raw HashSet of Scale objects and offers add, remove, membership, merging and several
 * copies or views. Scale does not override equals or hashCode, so membership is by identity: two
 * Scales with the same root and pattern count as separate entries.
 */
package be.talvinia.guitarscales.support;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ScaleSet{
	
	HashSet mScaleSet = new HashSet();
	
	public ScaleSet(){
	}
	
	public void add(Scale aScale){
		mScaleSet.add(aScale);
	}
	
	public void remove(Scale aScale){
		mScaleSet.remove(aScale);
	}
	
	public boolean contains(Scale aScale){
		return mScaleSet.contains(aScale);
	}
	
	public Iterator iterator(){
		return mScaleSet.iterator();
	}
	
	public int size(){
		return mScaleSet.size();
	}
	/**
	 * Returns the live internal set, so any change made through it changes this ScaleSet.
	 */
	public Set getSet(){
		return this.mScaleSet;
	}
	
	/**
	 * The array is sized to the set, so toArray fills and returns it. Its order follows HashSet
	 * iteration and is not fixed.
	 */
	public Scale[] getScales(){
		return (Scale[])(mScaleSet.toArray(new Scale[this.size()]));
	}
	
	public List<Scale> getScalesAsList(){
		return new ArrayList<Scale>(mScaleSet);
	}
	
	/**
	 * Adding a scale already present by identity has no effect.
	 */
	public void add(ScaleSet aScaleSet){
		for(Iterator<Scale> it = aScaleSet.iterator();it.hasNext();){
			mScaleSet.add(it.next());
		}
	}
	
	public List toList(){
		return new ArrayList(mScaleSet);
	}
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(Iterator it = mScaleSet.iterator();it.hasNext();){
			sb.append(it.next().toString());
			sb.append("\n");
			}
		return sb.toString();
	}
}
