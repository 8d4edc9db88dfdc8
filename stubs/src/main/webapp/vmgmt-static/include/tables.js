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
// a row is chosen by its object's ID (ObjectID=..), whatever name or type the page gives the object
VxJSTable.objectId = function (obj) { var m = /(^|;)ObjectID=([^;]*)/.exec(obj); return m ? m[2] : obj; };
VxJSTable.prototype.selectRowByObject = function (obj) {
    var boxes = this.getCheckboxes();
    for (var i = 0; i < boxes.length; i++)
        if (VxJSTable.objectId(boxes[i].value) == VxJSTable.objectId(obj)) boxes[i].checked = true;
};
