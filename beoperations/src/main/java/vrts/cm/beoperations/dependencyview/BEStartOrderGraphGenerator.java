/*
 * Loads the ordered service groups of one beId and gives each group reachable from a root (a group
 * with no parents) a depth equal to its longest parent chain. getSGsByDepth then returns the group
 * ids bucketed by depth. The depth table and the node cache are shared state: getSGsByDepth
 * refills them on each call, and iterateSGOrderNode only finds nodes that getSGsByDepth has put
 * into the cache. If loading the groups fails, the error is printed and the generator works on an
 * empty set.
 */
package vrts.cm.beoperations.dependencyview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vrts.cm.beoperations.data.provider.BEClusOrderDataImpl;
import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;

public class BEStartOrderGraphGenerator {

  /**
   * Maps group id to depth; getDepth reports -1 for a group that is absent here.
   */
  private Map<String, Integer> m_depthHash = null;
  private int maxdepth = 0;
  private List<SGOrderGraphNode> roots;
  private Map<String, SGOrderGraphNode> nodes;
  private Map<String, SGOrderNode> sgs;
  private Locale m_locale;

  public BEStartOrderGraphGenerator(String beId, Environment env) {
    m_depthHash = new HashMap<String, Integer>();
    this.nodes = new HashMap<String, SGOrderGraphNode>();
    m_locale = env.getCurrentLocaleID();
    try {
      sgs = new BEClusOrderDataImpl(env).getSGOrderList(beId);
    } catch (XError e) {
      e.printStackTrace();
      sgs = new HashMap<String, SGOrderNode>();
    }
  }

  public Map<String, SGOrderGraphNode> getNodes() {
    return Collections.unmodifiableMap(this.nodes);
  }

  /**
   * Returns null when every group has a parent. Otherwise it returns an array of length maxdepth +
   * 1, indexed by depth, whose lists hold group ids in hash order. Example: with links A to B, A
   * to C and C to B, B ends at depth 2, not 1, because it is raised when reached again through C.
   */
  public List[] getSGsByDepth() {
    maxdepth = 0;
    m_depthHash.clear();
    List<String>[] groupsByDepth = null;
    List<SGOrderGraphNode> work;

    work = getRoots();
    if (work.size() == 0)
      return groupsByDepth;

    for (int i = 0; i < work.size(); i++) {
      SGOrderGraphNode node = work.get(i);
      int depth = 0;
      setDepth(node, depth);
      // getRoots creates the roots fresh on each call, and they replace any cached node with the
      // same id.
      nodes.put(node.getId(), node);
      for (String id : node.getChildren().keySet()) {
        SGOrderGraphNode chsg = null;

        chsg = nodes.get(id);
        if (chsg == null) {
          try {
            SGOrderNode sg = sgs.get(id);
            chsg = createSGOrderGraphNode(sg);
          } catch (Exception e) {
            e.printStackTrace();
          }
          nodes.put(chsg.getId(), chsg);
        }
        // Children of a root are processed from parent depth 0, so they come out at depth 1 or
        // deeper.
        processGroup(chsg, depth);
      }
    }

    // A slot that the loop below never fills stays null.
    groupsByDepth = new ArrayList[maxdepth + 1];
    for (Map.Entry<String, Integer> entry : m_depthHash.entrySet()) {
      String grpId = entry.getKey();
      Integer depth = m_depthHash.get(grpId);
      int idepth = depth.intValue();
      List<String> grpv = groupsByDepth[idepth];
      if (grpv == null) {
        grpv = new ArrayList<String>();
      }
      grpv.add(grpId);
      groupsByDepth[idepth] = grpv;
    }
    return groupsByDepth;
  }

  /**
   * Moves a group to one below its parent only when that is deeper than its current depth, then
   * pushes the new depth down to its children. A group reached again at an equal or shallower
   * depth stops the walk. The links below the roots must be acyclic, since a cycle would keep
   * raising the same groups.
   */
  private void processGroup(SGOrderGraphNode sgNode, int parentDepth) {

    int extDepth = getDepth(sgNode);
    int childDepth = parentDepth + 1;
    if (childDepth <= extDepth) {
      return;
    }

    setDepth(sgNode, childDepth);
    if (maxdepth < childDepth)
      maxdepth = childDepth;
    for (String id : sgNode.getChildren().keySet()) {
      SGOrderGraphNode chgrp = null;

      chgrp = nodes.get(id);
      if (chgrp == null) {
        try {
          SGOrderNode sg = sgs.get(id);
          chgrp = createSGOrderGraphNode(sg);
        } catch (Exception e) {
        }
        nodes.put(chgrp.getId(), chgrp);
      }

      processGroup(chgrp, childDepth);
    }
    return;
  }

  private SGOrderGraphNode createSGOrderGraphNode(SGOrderNode sg) {
    SGOrderGraphNode sgOrderGraphNode = new SGOrderGraphNode(sg);
    // Nodes built here are marked privileged; the fallback nodes made in BEStartOrderXMLGraph are
    // not.
    sgOrderGraphNode.setPriviledged(true);
    return sgOrderGraphNode;
  }

  private List<SGOrderGraphNode> getRoots() {
    roots = new ArrayList<SGOrderGraphNode>();

    Collection<SGOrderNode> sglist = getSGNodes();

    for (SGOrderNode sg : sglist)
      if (sg.getParents().isEmpty())
        roots.add(createSGOrderGraphNode(sg));
    return roots;
  }

  /**
   * Marks this node, and every group linked to it through child or parent links, as in the context
   * view. The flag is set before recursing, so a group seen twice stops the walk. An id that is
   * not in the node cache ends the walk at that point.
   */
  public void iterateSGOrderNode(String id) {
    SGOrderGraphNode node = nodes.get(id);
    if (node == null) {
      return;
    }

    if (!node.isInContextView()) {
      node.setInContextView(true);
      iterateChildren(node);
      iterateParents(node);
    }
  }

  private void iterateChildren(SGOrderGraphNode node) {
    if (node == null)
      return;
    Map<String, SGOrderNode> childeren = node.getChildren();
    if (childeren == null || childeren.isEmpty())
      return;

    for (String id : childeren.keySet()) {
      iterateSGOrderNode(id);
    }

  }

  private void iterateParents(SGOrderGraphNode node) {

    if (node == null)
      return;
    Map<String, SGOrderNode> parents = node.getParents();
    if (parents == null || parents.isEmpty())
      return;

    for (String sg : parents.keySet()) {
      iterateSGOrderNode(sg);
    }

  }

  private Collection<SGOrderNode> getSGNodes() {
    return sgs.values();
  }

  private void setDepth(SGOrderGraphNode node, int newdepth) {
    m_depthHash.put(node.getId(), newdepth);
  }

  /**
   * The -1 for unseen groups lets any depth of 1 or more from processGroup replace it.
   */
  private int getDepth(SGOrderGraphNode node) {
    Integer depth = m_depthHash.get(node.getId());
    if (depth != null) {
      return depth.intValue();
    }
    return -1;
  }

  public SGOrderNode getSGOrderNode(String id) {
    return sgs.get(id);
  }

}
