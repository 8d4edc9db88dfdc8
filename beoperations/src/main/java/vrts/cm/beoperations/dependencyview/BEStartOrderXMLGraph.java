/*
 * Turns the service-group start order of one beId into the XML that a dependency graph view draws.
 * The constructor calls updateNodeList, which takes the depth buckets from
 * BEStartOrderGraphGenerator and orders each level so children sit near their parents. It then
 * places the nodes on a 100 by 100 panel and gives each a sequential id. getXML writes one
 * GraphNode element per placed node, with child links resolved through the id map, plus an image
 * element and a privilege element. Layout happens only in the constructor, so picking up changed
 * group data needs a new instance.
 */
package vrts.cm.beoperations.dependencyview;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.cm.beoperations.data.provider.SGOrderNode;
import vrts.cm.data.bean.server.Host;
import vrts.cm.data.bean.server.SGServiceGroup;
import vrts.cm.dependencyview.DependencyViewImages;
import vrts.cm.dependencyview.DependencyViewUtils;
import vrts.cm.utils.ObjectType;
import vrts.ob.ci.utils.Debug;
import vrts.ob.web.core.Environment;

public class BEStartOrderXMLGraph {

  /**
   * getImageForGroup uses these for global groups in the cases that otherwise use starting and
   * stopping.
   */
  public static final String GLOBAL_STARTING = "comingup";
  public static final String GLOBAL_STOPPING = "comingdown";

  /**
   * Holds the placed nodes level by level, left to right within each level; getNodesXML writes
   * them in this order.
   */
  protected List<SGOrderGraphNode> m_nodeList;

  /**
   * Maps service group id to the generated __grpN id; getNodeXML writes child links as these ids.
   */
  private Map<String, String> m_nodeIDMap;

  /**
   * Number of depth levels once updateNodeList has found any; stays -1 otherwise.
   */
  int totalDepth = -1;

  double xspace;
  double yspace;

  /**
   * Layout coordinates are fractions of this fixed size.
   */
  Dimension panelSize = new Dimension(100, 100);

  private Map<String, SGOrderGraphNode> sgOrderNodes;

  private Locale m_locale;

  private static final String NL_WITH_HYPHEN = "\n- ";
  private HttpServletRequest m_request;
  private Environment m_env;

  private String m_beId;

  private String m_beName;

  public BEStartOrderXMLGraph(String beId, String beName, Locale locale, HttpServletRequest request,
      Environment env) {
    m_locale = locale;
    m_request = request;
    m_env = env;

    m_beId = beId;
    m_beName = beName;

    updateNodeList();

  }

  /**
   * Groups of type HOST read "Virtual host: " plus the name; any other group reads its getHcName()
   * value, a colon and the group name.
   */
  public String getToolTip(SGOrderGraphNode node) {

    String ret;
    SGOrderNode sg = node.getSGOrderNode();
    if (sg.getObjectType() == ObjectType.HOST) {
      ret = "Virtual host: " + sg.getServiceGroupName();
    } else {
      ret = sg.getServiceGroup().getHcName() + ":" + sg.getServiceGroupName();
    }
    return ret;
  }

  /**
   * An exception while writing the nodes is logged, and the text built so far is returned without
   * the closing Graph tag. Attribute values are appended as they are.
   */
  public String getXML(String xmlid) {

    StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("\n");
    try {
      xml.append("<Graph name=\"Service Group Dependency\"")
          .append(
              " showsystem=\"N\" showpopup=\"Y\" showtooltip=\"Y\" background=\"256,256,256\"")
          .append(" xmlid=\"").append(xmlid).append("\"").append(" objectid=\"").append(m_beId)
          .append("\"").append(" objectname=\"").append(m_beName).append("\"")
          .append(" objectImage=\"").append("group_appl_16.gif").append("\"")
          .append(" canLink=\"").append(false).append("\"").append(" canUnlink=\"").append(false)
          .append("\"").append(">");
      xml.append(getNodesXML());
      xml.append("</Graph>");

    } catch (Exception ex) {
      Debug.write(this, ex);
    }
    return xml.toString();
  }

  public String getOperationString() {
    String ret = "";
    return ret;
  }

  public String getXMLForSystems() {
    String ret = "";
    return ret;
  }

  /**
   * Writes one ImagesPerSys element labelled All Systems, holding the tooltip, the group's display
   * state and the 16x16 image list.
   */
  public String getImagesString(SGOrderGraphNode node) {
    String ret = "";

    SGOrderNode sg = node.getSGOrderNode();

    SGServiceGroup sgServiceGroup = sg.getServiceGroup();
    ret += ("<ImagesPerSys" + " tooltip=\"" + getToolTip(node) + "\"" + " state=\""
        + sg.getServiceGroup().getDisplayState() + "\"" + " Name=\"" + "All Systems\""
        + ">" + getImageStrForGroup(m_beId, node.getSGOrderNode(), DependencyViewImages.ImageSize.S16x16)
        + "</ImagesPerSys>" + "\n");
    return ret;
  }

  protected void updateNodeList() {
    int maxNoderow = 0;

    // Both collections are cleared first, so a repeated call rebuilds the layout from scratch.
    if (m_nodeList == null)
      m_nodeList = new ArrayList<SGOrderGraphNode>();
    m_nodeList.clear();

    if (m_nodeIDMap == null) {
      m_nodeIDMap = new HashMap<String, String>();
    }
    m_nodeIDMap.clear();
    Map<String, SGOrderGraphNode> nodeMap = new HashMap<String, SGOrderGraphNode>();

    BEStartOrderGraphGenerator graph = new BEStartOrderGraphGenerator(m_beId, m_env);
    List[] objdlists = graph.getSGsByDepth();

    sgOrderNodes = graph.getNodes();

    // When the generator finds no root groups, the method returns before any layout and leaves the
    // node list empty.
    if (objdlists == null) {
      return;
    }
    totalDepth = objdlists.length;
    // Rows are spread evenly down the panel: with 3 levels, yspace is 100 / 4 = 25 and the rows
    // sit at y = 25, 50 and 75.
    yspace = panelSize.height / (totalDepth + 1.0);

    // node id counter
    int objCounter = 0;
    // Each level is handled after all shallower ones, so every parent of a node already has its x
    // set when the node's average is taken.
    for (int i = 0; i < totalDepth; i++) {
      int node_pos;
      // get the vector of objects to be added to this column
      List grpv = objdlists[i];
      // sort the ids of the objects in this column
      Collections.sort(grpv);

      if (grpv == null || grpv.size() == 0)
        continue;
      List<SGOrderGraphNode> noderow = new ArrayList<SGOrderGraphNode>(grpv.size());

      for (Iterator iterator = grpv.iterator(); iterator.hasNext();) {
        String id = (String) iterator.next();
        // get the respective graph node object
        SGOrderGraphNode node = sgOrderNodes.get(id);
        if (node == null) {
          SGOrderNode sg = graph.getSGOrderNode(id);
          // creating a lightweight graph node for the sg
          node = new SGOrderGraphNode(sg);
          node.setPriviledged(false);
          node.setEnabled(true);
        }
        // assign it an unique id
        node.setID("__grp" + objCounter);
        // objCounter runs across all levels, so ids are unique in the whole graph: two roots get
        // __grp0 and __grp1, and the first node of the next level gets __grp2.
        node.setDepth(i);
        objCounter++;
        // add the node to unique id mapping
        nodeMap.put(node.getSGOrderNode().getId(), node);
        m_nodeIDMap.put(node.getSGOrderNode().getId(), node.getID());
        // Level 0 keeps the sorted id order.
        if (i == 0) {
          noderow.add(node);
        } else {
          // avg_pos is the sum of the x values of parents already placed, divided by the count of
          // all parents; parents at x 25 and 75 give 50.
          Map<String, SGOrderNode> pgrp = node.getParents();
          double distsum = 0;

          // calculate the average distance from its parent
          for (String pid : pgrp.keySet()) {
            if (nodeMap.containsKey(pid)) {
              SGOrderGraphNode pnode = nodeMap.get(pid);
              distsum += pnode.x;
            }
          }
          // take the average of the distance from all parents as
          // the metric to compare where in the level to position the
          // node
          node.avg_pos = distsum / pgrp.size();

          if (noderow.size() == 0) {
            noderow.add(node);
            continue;
          }
          // The default position is the end of the row. The node goes before the first node with a
          // larger avg_pos, so ties keep id order. Example: in a row with avg_pos 20 and 60, a
          // node with 40 is inserted at index 1.
          node_pos = noderow.size();
          // put the node at the location where the average distance
          // from parent is less
          for (int k = 0; k < noderow.size(); k++) {
            SGOrderGraphNode rn = noderow.get(k);
            if (node.avg_pos < rn.avg_pos) {
              node_pos = k;
              break;
            }
          }
          noderow.add(node_pos, node);
        }
      }
      // get max size of element in current level for proper positioning
      // nodes
      int noderowsize = noderow.size();
      if (maxNoderow < noderowsize)
        maxNoderow = noderowsize;
      // Nodes in a row are spaced evenly: 3 nodes give xspace 100 / 4 = 25 and x = 25, 50 and 75.
      xspace = (double) panelSize.width / (noderowsize + 1);
      for (int j = 0; j < noderowsize; j++) {
        SGOrderGraphNode node = noderow.get(j);
        node.setXY((j + 1) * xspace, (i + 1) * yspace);
        node.setXSpace(Math.round(xspace));
        // Neighbours are stored by generated id, with an empty string at either end of the row.
        if (j < noderowsize - 1) {
          node.setRightAdjNode(noderow.get(j + 1).getID());
        } else {
          node.setRightAdjNode("");
        }
        if (j > 0) {
          node.setLeftAdjNode(noderow.get(j - 1).getID());
        } else {
          node.setLeftAdjNode("");
        }
      }
      m_nodeList.addAll(noderow);
    }
  }

  public String getNodesXML() {
    StringBuffer buf = new StringBuffer("");

    int cnt = m_nodeList.size();
    for (int i = 0; i < cnt; i++) {
      SGOrderGraphNode node = m_nodeList.get(i);
      buf.append(getNodeXML(node));
    }

    return buf.toString();
  }

  /**
   * Each child link is styled by the dependency string that the parent's SGOrderNode holds for
   * that child and by the child's own state. The link text is the child's generated id from
   * m_nodeIDMap.
   */
  public String getNodeXML(SGOrderGraphNode node) {
    StringBuffer xml = new StringBuffer("");
    xml.append("<GraphNode name=\"").append(node.getName()).append("\"").append(" id=\"")
        .append(node.getID()).append("\"").append(" objectid=\"" + node.getSGOrderNode().getId()).append("\"")
        .append(" tooltipprefix=\"").append("\"").append(" tooltipsuffix=\"").append("\"")
        .append(" xSpace=\"").append(node.getXSpace()).append("\"").append(" depth=\"")
        .append(node.getDepth()).append("\"").append(" consolidatedState=\"")
        .append(node.getSGOrderNode().getServiceGroup().getDisplayState()).append("\"")
        .append(" xpix= \"").append(node.x).append("\"").append(" ypix=\"").append(node.y)
        .append("\"").append(" rNode=\"").append(node.rNode).append("\"").append(" lNode=\"")
        .append(node.lNode).append("\"").append(" hasPriv=\"").append(node.isPriviledged()).append("\"")
        .append(" ContextInfo=\"")
        .append(DependencyViewUtils.getContextInfo(node.getSGOrderNode().getServiceGroup()))
        .append("\"").append(">");
    xml.append("\n");
    for (Map.Entry<String, SGOrderNode> entry : node.getChildren().entrySet()) {
      SGOrderNode sg = entry.getValue();

      // compute group state
      int state = sg.getServiceGroup().getState();

      String depstr = (String) node.getSGOrderNode().getChildren().get(sg);
      String linkStyle = "";

      // Links are dotted for BE_BASIC and the codes 0, 5 and 6, compared ignoring case.
      if (depstr.equalsIgnoreCase("BE_BASIC") || depstr.equalsIgnoreCase("0")
          || depstr.equalsIgnoreCase("5") || depstr.equalsIgnoreCase("6")) {
        linkStyle += " dotted=\"true\" ";
      }

      // The alpha and the link colour depend on the child's state, not the parent's; BE_BASIC
      // links get alpha whatever the state.
      if (depstr.equalsIgnoreCase("BE_BASIC") || state == 1) {
        // <!-- 1 == ONLINE state -->
        linkStyle += " alpha=\"1\" ";
      }

      if (state == 1) {
        // <!-- Online state -->
        linkStyle += " linkcolor=\"0x1E90FF\" ";
      }
      xml.append("<Children linktype=\"").append(depstr).append("\"").append(" ")
          .append(linkStyle).append(">").append(m_nodeIDMap.get(entry.getKey()))
          .append("</Children>");
      xml.append("\n");
    }
    xml.append(getImagesString(node));
    xml.append(getGroupPrivileges(node.getName()));
    xml.append("</GraphNode>");
    xml.append("\n");
    return xml.toString();
  }

  /**
   * Builds the privilege element for a group; every operation is reported as not permitted.
   */
  private String getGroupPrivileges(String grpName) {
    StringBuilder strBuf = new StringBuilder();
    boolean canOnline = false;
    boolean canOffline = false;
    boolean canSwitch = false;
    boolean canFreeze = false;
    boolean canUnfreeze = false;
    boolean canFlush = false;
    boolean canEnable = false;
    boolean canDisable = false;
    boolean canLink = false;
    boolean canUnlink = false;
    boolean canFault = false;
    boolean canClear = false;
    boolean canView = false;

    // All privilege attributes use single quotes, unlike the double quotes used elsewhere in the
    // XML.
    strBuf.append("<privilege canOnline='").append(canOnline).append("' canOffline='")
        .append(canOffline).append("' canSwitch='").append(canSwitch).append("' canFreeze='")
        .append(canFreeze).append("' canUnfreeze='").append(canUnfreeze).append("' canFlush='")
        .append(canFlush).append("' canEnable='").append(canEnable).append("' canDisable='")
        .append(canDisable).append("' canLink='").append(canLink).append("' canUnlink='")
        .append(canUnlink).append("' canFault='").append(canFault).append("' canClear='")
        .append(canClear).append("' canView='").append(canView).append("'");
    strBuf.append("/>");

    return strBuf.toString();
  }

  private String getDependencyString(SGServiceGroup sgServiceGroup) {
    // Scope and type are separated by one space.
    return sgServiceGroup.getSgRelScope() + " " + sgServiceGroup.getType();
  }

  /**
   * Adds .gif to each entry and joins the results with spaces: [a, b] gives "a.gif b.gif".
   */
  private static String getImageStr(List<String> v) {
    StringBuilder ret = new StringBuilder("");
    for (String str : v)
      ret.append(str).append(".gif ");
    return ret.toString().trim();
  }

  /**
   * With no operation, the link attribute is left out. In both forms the Popup element is left
   * open, and no closing tag is written here.
   */
  public String getPopupStr(String name, boolean enable, String operation) {
    if (null == operation)
      return new StringBuffer("<Popup name=\"").append(name).append("\"").append(" enabled=\"")
          .append(enable).append("\"").append(">").append("\n").toString();
    return new StringBuffer("<Popup name=\"").append(name).append("\"").append(" enabled=\"")
        .append(enable).append("\"").append(" link=\"").append(operation).append("\"").append(">")
        .append("\n").toString();
  }

  /**
   * SubMenu is self-closing and names its flag enable, where Popup uses enabled; the operation
   * attribute is written only when operation is non-null.
   */
  public String getSubMenuStr(String name, boolean enable, String operation) {
    if (null == operation)
      return new StringBuffer("<SubMenu name=\"").append(name).append("\"").append(" enable=\"")
          .append(enable).append("\"").append("/>").append("\n").toString();
    return new StringBuffer("<SubMenu name=\"").append(name).append("\"").append(" enable=\"")
        .append(enable).append("\"").append(" operation=\"").append(operation).append("\"")
        .append("/>").append("\n").toString();
  }

  public static String getImageStrForGroup(String beId, SGOrderNode sgOrderNode,
      DependencyViewImages.ImageSize imgSize) {
    return getImageStr(getImageForGroup(beId, sgOrderNode, imgSize));
  }

  public String getImageStrForHost(Host host, DependencyViewImages.ImageSize imgSize) {
    String iconString = host.getImageString();

    return iconString;
  }

  /**
   * Groups with VMs get one of two fixed VM icon paths, chosen by state 1 or any other state,
   * whatever imgSize is. Other groups get a single path built from scope, state, at most one
   * suffix and size.
   */
  private static List<String> getImageForGroup(String beId, SGOrderNode sgOrderNode,
      DependencyViewImages.ImageSize imgSize) {

    if (sgOrderNode.getVMCount() != 0) {

      if (sgOrderNode.getServiceGroup().getState() == 1) {
        return Arrays.asList("../jsp/beoperations/grp_vm_24");
      } else {
        return Arrays.asList("../jsp/beoperations/grp_vm_24-offline");
      }

    } else {
      List<String> toret = new ArrayList<String>();
      String DIR = "states/group/";
      String path = "";
      String scope = sgOrderNode.getServiceGroup().getScope();

      // The scope match ignores case, and a null scope counts as not global.
      boolean isGlobal = ((scope != null) && (scope.equalsIgnoreCase("global")));
      if (isGlobal) {
        path = "states/group/globalgrp-";
      } else {
        path = "states/group/grp-";
      }
      int state = sgOrderNode.getServiceGroup().getState();

      // State 8 shows as online and also gets the -concurrency suffix below; any value not listed
      // falls back to offline.
      switch (state) {
      case 0:
        path += "offline";
        break;

      case 1:
      case 8: // ONLINE CONCURRENCY
        path += "online";
        break;

      case 2:
        path += "partial";
        break;

      case 3:
      case 4:
      case 7:
        path += "faulted";
        break;
      case 5:
        if (isGlobal)
          path += GLOBAL_STARTING;
        else
          path += "starting";
        break;
      case 6:
        if (isGlobal) {
          path += GLOBAL_STOPPING;
        }else
          path += "stopping";
        break;

      default:
        path += "offline";
        break;
      }

      // Only one suffix is added: frozen wins over concurrency, which wins over autodisabled.
      // Example: a global group in state 5 that is neither frozen nor autodisabled, at 24x24, gets
      // states/group/globalgrp-comingup- followed by the S24x24 name.
      if (sgOrderNode.getServiceGroup().isFrozenAtAll()) {
        path += "-frozen";
      }
      else if (state == 8) { // concurrency
        path += "-concurrency";
      } else if (sgOrderNode.getServiceGroup().isAutodiabled()) {
        path += "-autodisabled";
      }

      // Any size other than S24x24 uses the S16x16 name.
      if (imgSize == DependencyViewImages.ImageSize.S24x24)
        path += "-" + DependencyViewImages.ImageSize.S24x24.toString();
      else
        path += "-" + DependencyViewImages.ImageSize.S16x16.toString();
      toret.add(path);

      return toret;
    }
  }

}
