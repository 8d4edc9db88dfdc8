<%-- InstallerPage's view: the distribution's name, version, description, cross-platform box and the staged files.
Files are staged by the Spring controller (installer/uploadFile, installer/edit); the table by the page's AJAX steps. --%><%@
page import="java.util.Locale, vrts.cm.installer.util.*, vrts.cm.installer.wizard.*, vrts.ob.web.core.Environment,
vrts.mgmt.shared.table.TableModelUtils, vrts.ob.web.view.GenericTableModelImpl" %><%
Environment env = (Environment) session.getAttribute("Environment");
Locale loc = env.getCurrentLocaleID();
InstallerPage wizardPage = (InstallerPage) request.getAttribute("page");
String wizardID = (String) request.getAttribute("wizardID");
GenericTableModelImpl model = (GenericTableModelImpl) TableModelUtils.getTableFromSession(session,
        UploadedFileTableModel.MY_TABLE_MODELS, UploadedFileTableModel.generateTableID(wizardID));
if (model == null)
    model = OtherUtils.getTableModel(env, pageContext, request.getContextPath(), wizardID);
%>
<table>
<tr><td>Name</td><td><input name="<%= InstallerConstants.HTMLFIELD_NAME %>" onchange="validateName()"></td></tr>
<tr><td>Version</td><td><input name="<%= InstallerConstants.HTMLFIELD_VERSION %>" onchange="validateName()"> <span id="nameCheck"></span></td></tr>
<tr><td>Description</td><td><input name="<%= InstallerConstants.HTMLFIELD_DESC %>" size="60"></td></tr>
<tr><td>Cross-platform</td><td><input type="checkbox" name="<%= InstallerConstants.HTMLCHK_CROSSPLATFORM %>" value="1"></td></tr>
<tr><td>File</td><td><select id="fileType"><% for (InstallerConstants.FILETYPE t : InstallerConstants.FILETYPE.values()) { %>
<option value="<%= t %>"><%= I18NUtils.getLocalizedString(t.toString(), loc) %></option><% } %></select>
<select name="<%= InstallerConstants.HTMLCOMBO_SELECT_PLATFORM %>"><% for (InstallerConstants.PLATFORM_TYPES p : InstallerConstants.PLATFORM_TYPES.values()) { %>
<option value="<%= p %>"><%= I18NUtils.getLocalizedString(p.toString(), loc) %></option><% } %></select>
<input type="file" id="fileInput"> <button type="button" id="addButton" onclick="addFile()">Add</button></td></tr>
</table>
<div id="editMsg"></div>
<div id="uploadTable"><%= OtherUtils.getTable(model, pageContext) %></div>
<script>
var wizardID = '<%= wizardID %>', ctx = '<%= request.getContextPath() %>', rowSeq = 0;
var controller = ctx + '/plugins/springs/sfm/installer/';
function query(o) { var s = []; for (var k in o) s.push(k + '=' + encodeURIComponent(o[k])); return s.join('&'); }
function send(method, url, body, done) {
  var x = new XMLHttpRequest(); x.open(method, url); x.onload = function() { done(x.responseText); }; x.send(body);
}
// A wizard step: its answer is the file table, then script to run.
function step(o, done) {
  send('GET', ctx + '/WizardServlet?ajax=yes&wizardID=' + wizardID + '&' + query(o), null, function(text) {
    var i = text.lastIndexOf('</table>');
    if (i >= 0) { document.getElementById('uploadTable').innerHTML = text.substring(0, i + 8); text = text.substring(i + 8); }
    if (done) done(); else if (text.trim()) eval(text);
  });
}
function platform() {
  return document.wizardForm.<%= InstallerConstants.HTMLCHK_CROSSPLATFORM %>.checked ? '<%= InstallerConstants.PLATFORM_ALL %>'
      : document.wizardForm.<%= InstallerConstants.HTMLCOMBO_SELECT_PLATFORM %>.value;
}
function rowFields(name, type, plat, operation) {
  return {filename: name, fileType: type, platform: plat, uniqueRowID: 'Id_' + type + '_@_' + plat + '_@_' + (++rowSeq),
      fileInput: 'fileInput', addButtonID: 'addButton', operation: operation};
}
function addFile() {
  var file = document.getElementById('fileInput').files[0];
  if (file) { var o = rowFields(file.name, document.getElementById('fileType').value, platform(), 'upload'); o.step = 'add'; step(o); }
}
function showAlert(text) { alert(text); }
function uploadFileStep2(fileInput, filename, fileType, plat, addButtonID, rowID, operation) {
  var data = new FormData(); data.append(fileInput, document.getElementById(fileInput).files[0]);
  send('POST', controller + 'uploadFile?' + query({filename: filename, fileType: fileType, platform: plat, uniqueRowID: rowID,
      fileInput: fileInput, addButtonID: addButtonID, operation: operation, wizardID: wizardID}), data, function(msg) {
    if (msg.indexOf('Success') == 0) { step({step: 'uploaded', resultMsg: msg}); return; }
    alert(msg.split('_@@_')[6]);
    step({step: 'remove', uniqueRowID: rowID, platform: plat});
  });
}
function doAJAXRequestToRemoveFile(fileType, plat, rowID) {
  var name = document.getElementById(rowID).parentNode.parentNode.cells[0].textContent;
  send('GET', controller + 'uploadFile?' + query({operation: 'remove', filename: name, fileType: fileType, platform: plat,
      uniqueRowID: rowID, wizardID: wizardID}), null, function(msg) {
    if (msg.indexOf('Success') == 0) step({step: 'remove', uniqueRowID: rowID, platform: plat}); else alert(msg.split('_@@_')[6]);
  });
}
function validateName() {
  var f = document.wizardForm;
  if (f.name.value && f.version.value) step({step: 'validate', NAME: f.name.value, VERSION: f.version.value});
}
function processOnValidationAddOnExists(isNew, name, version) {
  document.getElementById('nameCheck').textContent = isNew == 'true' ? '' : '<%= I18NUtils.getLocalizedString("ADDON_ALREADY_EXISTS", loc) %>';
}
// Editing: the add-on's files are put into the staging area and listed.
var pkgID = '<%= wizardPage.getPackageId() %>';
if (pkgID) send('GET', controller + 'edit?' + query({wizardID: wizardID, pkgID: pkgID}), null, function(text) {
  if (text.indexOf('Failure:') == 0) { document.getElementById('editMsg').innerHTML = text.substring(8); return; }
  var pkg = JSON.parse(text);
  document.wizardForm.name.value = pkg.name; document.wizardForm.version.value = pkg.version;
  Object.keys(pkg).forEach(function(plat) { if (plat != 'name' && plat != 'version') pkg[plat].forEach(function(name) {
    var type = name == 'setup.pl' ? 'setup' : name == 'unsetup.pl' ? 'unsetup' : 'other';
    var o = rowFields(name, type, plat, 'edit'); o.step = 'add';
    step(o, function() { step({step: 'uploaded', resultMsg: ['Success', type, plat, o.uniqueRowID, 'addButton'].join('_@@_')}); });
  }); });
});
</script>
