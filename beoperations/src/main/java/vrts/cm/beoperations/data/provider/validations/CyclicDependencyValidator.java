/*
 * Checks that a dependency graph of service groups has no cycle. The graph maps each id to its
 * child ids, built from SGOrderNode children or taken as given. isValid starts a depth-first walk
 * at every key, shares one set of finished nodes across all walks, and throws CycleException to
 * stop once a path grows longer than the number of keys. getMessages reads a flag that isValid
 * sets for an empty map, so call it after isValid.
 */
package vrts.cm.beoperations.data.provider.validations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import vrts.cm.beoperations.data.provider.BEOrderValidator;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.beoperations.util.I18NUtils;

public class CyclicDependencyValidator implements BEOrderValidator{

	/**
	 * Maps each node id to its child ids. A child that is not itself a key is reported and treated
	 * as a leaf.
	 */
	HashMap<String,Collection<String>> map=null;
	boolean isEmptyBE=false;

	public CyclicDependencyValidator(Map <String,SGOrderNode> orderedList) {
		 map=new HashMap<String,Collection<String>>();
		 Set<Map.Entry<String, SGOrderNode>> entrySet = orderedList.entrySet();
		 for(Map.Entry<String,SGOrderNode> entry:entrySet){
			 // Only the child nodes in the key set are used; the mapped strings are ignored.
			 Map<SGOrderNode, String> children = entry.getValue().getChildren();
			 List<String> stringChildren=new ArrayList<String>();
			 for(SGOrderNode childNode:children.keySet()){
				 stringChildren.add(childNode.getId());
			 }
			 map.put(entry.getKey(), stringChildren);
		 }
	}

	
	public CyclicDependencyValidator(HashMap<String, Collection<String>> testMap){
		map=testMap;
	}
	
	/**
	 * The demo graph holds the cycle B, D, I, B, so it prints false.
	 */
	public static void main(String[] args) {
		HashMap<String, Collection<String>> hashMap = new HashMap<String, Collection<String>>();
		hashMap.put("A", Arrays.asList(new String[]{"B","C"}));
		hashMap.put("B", Arrays.asList(new String[]{"D","E"}));
		hashMap.put("C", Arrays.asList(new String[]{"F","G"}));
		hashMap.put("D", Arrays.asList(new String[]{"I"}));
		hashMap.put("E", Arrays.asList(new String[]{"H"}));
		hashMap.put("F", Arrays.asList(new String[]{"H"}));
		hashMap.put("G", Arrays.asList(new String[]{}));
		hashMap.put("H", Arrays.asList(new String[]{}));
		hashMap.put("I", Arrays.asList(new String[]{"B"}));

		CyclicDependencyValidator cyclicDependencyValidator = new CyclicDependencyValidator(hashMap);
		System.out.println(cyclicDependencyValidator.isValid());
			
	}

	@Override
	public boolean isValid() {
		int totalCount=map.size();
		// An empty map fails and sets isEmptyBE, so getMessages reports the empty error instead of
		// a cycle.
		if(totalCount==0){
                        isEmptyBE=true;
			return false;
		}
		Set<String> checkedSet=new HashSet<String>(); //contains nodes whose subtrees were already checked.
		try{
		for(String obj:map.keySet()){
			checkChildrenCount(obj,0,totalCount,checkedSet);
		}				
		}catch(CycleException cycleException){
                        return false;
		}
		return true;
	}
	
	
	/**
	 * count is the depth of the walk: each child is walked one deeper than its parent. A path
	 * longer than the number of keys must repeat a node, so passing that number is treated as a
	 * cycle. In the demo there are 9 keys, so the walk keeps re-entering B until count passes 9.
	 */
	private void checkChildrenCount(String obj, int count,int totalcount,Set<String> checkedSet) throws CycleException
	{	
		if(checkedSet.contains(obj)){
			return;
		}
		Collection<String> collection = map.get(obj);
		
		if(collection==null){
			System.err.println("Collection is null for " + obj);
			return;
		}
	
		for(String child:collection){
			if(count+1>totalcount){
				//cycle
				throw new CycleException();
			}
			checkChildrenCount(child,count+1,totalcount,checkedSet);
		}
		// A node is marked only after all its children return, so a node still on the current path
		// is not skipped. Re-entering it deepens the walk until the depth limit throws.
		checkedSet.add(obj);
	}

	@Override
	public List<String> getMessages(Locale locale) {
		if (isEmptyBE)
		    return Collections.singletonList(I18NUtils.getLocalizedString("EMPTY_BE_ERROR", locale));
		else 
                    return Collections.singletonList(I18NUtils.getLocalizedString("CYCLIC_DEPENDENCY_DETECTED", locale));
	}
	
	

}
