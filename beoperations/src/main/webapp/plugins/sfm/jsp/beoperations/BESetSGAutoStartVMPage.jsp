<%@ page contentType="text/html;charset=UTF-8" %>
<%-- Which groups start and stop their virtual machines, and the vCenter and VM name of each virtual host. --%>
<input type="hidden" name="SG_START_SEL" value="">
<input type="hidden" name="SG_STOP_SEL" value="">
<input type="hidden" name="VM_DETAILS" value="">
<table id="sgVMTable" border="1"><tr><th>Service group</th><th>Virtual hosts</th><th>Start VMs</th><th>Stop VMs</th></tr></table>
<p></p>
<table id="vmTable" border="1"><tr><th>Host</th><th>vCenter</th><th>VM name</th></tr></table>
<script>
var sgData = { <%= request.getParameter("SGData") %> };
(function () {
    var t = document.getElementById('sgVMTable');
    for (var i = 0; i < sgData.data.length; i++) {
        var g = sgData.data[i];
        t.innerHTML += '<tr><td>' + g.display + ' (' + g.clus + ')</td><td>' + g.vms + '</td>'
            + '<td><input type="checkbox" class="vmstart" data-sg="' + g.id + '"' + (g.startselect == 'true' ? ' checked' : '') + '></td>'
            + '<td><input type="checkbox" class="vmstop" data-sg="' + g.id + '"' + (g.stopselect == 'true' ? ' checked' : '') + '></td></tr>';
    }
    var v = document.getElementById('vmTable');
    for (var j = 0; j < sgData.vmdata.length; j++) {
        var vm = sgData.vmdata[j], options = '<option value=""></option>';
        for (var k = 0; k < sgData.vcdata.length; k++)
            options += '<option' + (sgData.vcdata[k] == vm.vc ? ' selected' : '') + '>' + sgData.vcdata[k] + '</option>';
        v.innerHTML += '<tr><td>' + vm.vcsname + '</td><td><select class="vmvc" data-host="' + vm.hostid + '">' + options
            + '</select></td><td><input type="text" class="vmname" value="' + vm.vmname + '"></td></tr>';
    }
})();
function selection(cls) {
    var boxes = document.getElementsByClassName(cls), parts = [];
    for (var i = 0; i < boxes.length; i++)
        parts.push(boxes[i].getAttribute('data-sg') + '=' + boxes[i].checked);
    return parts.join('|');
}
function processFinish() {
    var f = document.forms['wizardForm'], vcs = document.getElementsByClassName('vmvc'),
        names = document.getElementsByClassName('vmname'), parts = [];
    for (var i = 0; i < vcs.length; i++)
        parts.push(vcs[i].getAttribute('data-host') + ',' + (vcs[i].value || ' ') + ',' + (names[i].value || ' '));
    f.SG_START_SEL.value = selection('vmstart');
    f.SG_STOP_SEL.value = selection('vmstop');
    f.VM_DETAILS.value = parts.join('|');
    return true;
}
document.forms['wizardForm'].addEventListener('submit', processFinish);
</script>
