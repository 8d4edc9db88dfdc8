// Stand-in for the console's table script: the table object that a table's JS name names (VxJSTable prints it), over
// the plain HTML table's row inputs <table id>_sel (their value is the row's object), with the members page scripts call.
function VxJSTable(id) { this.id = id; }
VxJSTable.prototype.getCheckboxes = function () { return document.getElementsByName(this.id + '_sel'); };
// a table with no rows to choose holds no input: its first "row" is then the placeholder
VxJSTable.prototype.hasIgnoreValue = function (box) { return !box || !box.value; };
VxJSTable.prototype.getSelectedObjects = function () {
    var boxes = this.getCheckboxes(), objects = [];
    for (var i = 0; i < boxes.length; i++)
        if (boxes[i].checked) objects.push(boxes[i].value);
    return objects;
};
VxJSTable.prototype.selectRowByObject = function (obj) {
    var boxes = this.getCheckboxes();
    for (var i = 0; i < boxes.length; i++)
        if (boxes[i].value == obj) boxes[i].checked = true;
};
