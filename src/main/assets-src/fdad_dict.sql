-- Bundled dictionary database (assets/fdad_dict.db), the plainest data that lets every picker and
-- form that reads it offer real choices. tools/android-prepare.sh builds the .db from this file
-- with python3's sqlite3 at build time; BaseApp copies it to databases/fdad_dict16.db on first run.
-- Tables and columns are the ones the code reads (@Table/@Column entities in
-- com.belvalin.hs.g.fdm.doctor.dictionary and the where/orderBy columns of its queries).
-- Codes that the code tests are noted on each list.
PRAGMA user_version = 1;

CREATE TABLE t_dic_area (code TEXT PRIMARY KEY, explain_memo TEXT, upper_code TEXT, level TEXT, del_flag TEXT);
CREATE TABLE cdc_dic_personinfo (id TEXT, code TEXT, name TEXT);
CREATE TABLE t_dic_hospital_info (hospital_id TEXT PRIMARY KEY, hospital_short TEXT, hospital_level TEXT, address_county TEXT);
CREATE TABLE chronic_dic (id TEXT, code TEXT, name TEXT, sort INTEGER);
CREATE TABLE chronic_dic_new (id TEXT, code TEXT, name TEXT, sort INTEGER);
CREATE TABLE tb_gxy_yw (ywcode TEXT PRIMARY KEY, ywname TEXT, ywzl TEXT, ywjl TEXT, ywjldw TEXT, pl TEXT, ywtj TEXT);
CREATE TABLE tb_tnb_yw (ywcode TEXT PRIMARY KEY, ywname TEXT, ywzl TEXT, ywjl TEXT, ywjldw TEXT, pl TEXT, ywtj TEXT);
CREATE TABLE sickbed_dic (id TEXT, code TEXT, name TEXT, sort INTEGER);
CREATE TABLE puerpera_dic (id TEXT, code TEXT, name TEXT, sort INTEGER, del_flag TEXT);

-- Areas (DictionaryManager): 12-digit codes; province level 1 (getLevelOneCategories), cities
-- under provinceCode 310000000000, districts under cityCode 310100000000 (getCategoryListUnderRoot),
-- then streets / towns (level 4) and neighbourhood committees (level 5), by upper_code.
INSERT INTO t_dic_area VALUES ('310000000000', '上海市', '000000000000', '1', '0');
INSERT INTO t_dic_area VALUES ('310100000000', '市辖区', '310000000000', '2', '0');
INSERT INTO t_dic_area VALUES ('310101000000', '黄浦区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310101002000', '南京东路街道', '310101000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310101002001', '第一居委会', '310101002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101002002', '第二居委会', '310101002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101002003', '第三居委会', '310101002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101013000', '外滩街道', '310101000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310101013001', '第一居委会', '310101013000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101013002', '第二居委会', '310101013000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101013003', '第三居委会', '310101013000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101017000', '瑞金二路街道', '310101000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310101017001', '第一居委会', '310101017000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101017002', '第二居委会', '310101017000', '5', '0');
INSERT INTO t_dic_area VALUES ('310101017003', '第三居委会', '310101017000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104000000', '徐汇区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310104003000', '天平路街道', '310104000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310104003001', '第一居委会', '310104003000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104003002', '第二居委会', '310104003000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104003003', '第三居委会', '310104003000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104004000', '湖南路街道', '310104000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310104004001', '第一居委会', '310104004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104004002', '第二居委会', '310104004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104004003', '第三居委会', '310104004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104007000', '斜土路街道', '310104000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310104007001', '第一居委会', '310104007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104007002', '第二居委会', '310104007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310104007003', '第三居委会', '310104007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105000000', '长宁区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310105001000', '华阳路街道', '310105000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310105001001', '第一居委会', '310105001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105001002', '第二居委会', '310105001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105001003', '第三居委会', '310105001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105002000', '江苏路街道', '310105000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310105002001', '第一居委会', '310105002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105002002', '第二居委会', '310105002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105002003', '第三居委会', '310105002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105004000', '新华路街道', '310105000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310105004001', '第一居委会', '310105004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105004002', '第二居委会', '310105004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310105004003', '第三居委会', '310105004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106000000', '静安区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310106006000', '江宁路街道', '310106000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310106006001', '第一居委会', '310106006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106006002', '第二居委会', '310106006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106006003', '第三居委会', '310106006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106011000', '石门二路街道', '310106000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310106011001', '第一居委会', '310106011000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106011002', '第二居委会', '310106011000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106011003', '第三居委会', '310106011000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106012000', '南京西路街道', '310106000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310106012001', '第一居委会', '310106012000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106012002', '第二居委会', '310106012000', '5', '0');
INSERT INTO t_dic_area VALUES ('310106012003', '第三居委会', '310106012000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107000000', '普陀区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310107005000', '曹杨新村街道', '310107000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310107005001', '第一居委会', '310107005000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107005002', '第二居委会', '310107005000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107005003', '第三居委会', '310107005000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107014000', '长风新村街道', '310107000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310107014001', '第一居委会', '310107014000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107014002', '第二居委会', '310107014000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107014003', '第三居委会', '310107014000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107015000', '长寿路街道', '310107000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310107015001', '第一居委会', '310107015000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107015002', '第二居委会', '310107015000', '5', '0');
INSERT INTO t_dic_area VALUES ('310107015003', '第三居委会', '310107015000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109000000', '虹口区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310109009000', '欧阳路街道', '310109000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310109009001', '第一居委会', '310109009000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109009002', '第二居委会', '310109009000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109009003', '第三居委会', '310109009000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109010000', '曲阳路街道', '310109000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310109010001', '第一居委会', '310109010000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109010002', '第二居委会', '310109010000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109010003', '第三居委会', '310109010000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109011000', '广中路街道', '310109000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310109011001', '第一居委会', '310109011000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109011002', '第二居委会', '310109011000', '5', '0');
INSERT INTO t_dic_area VALUES ('310109011003', '第三居委会', '310109011000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110000000', '杨浦区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310110001000', '定海路街道', '310110000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310110001001', '第一居委会', '310110001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110001002', '第二居委会', '310110001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110001003', '第三居委会', '310110001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110006000', '平凉路街道', '310110000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310110006001', '第一居委会', '310110006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110006002', '第二居委会', '310110006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110006003', '第三居委会', '310110006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110008000', '江浦路街道', '310110000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310110008001', '第一居委会', '310110008000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110008002', '第二居委会', '310110008000', '5', '0');
INSERT INTO t_dic_area VALUES ('310110008003', '第三居委会', '310110008000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112000000', '闵行区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310112001000', '江川路街道', '310112000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310112001001', '第一居委会', '310112001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112001002', '第二居委会', '310112001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112001003', '第三居委会', '310112001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112006000', '古美路街道', '310112000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310112006001', '第一居委会', '310112006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112006002', '第二居委会', '310112006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112006003', '第三居委会', '310112006000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112101000', '莘庄镇', '310112000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310112101001', '第一居委会', '310112101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112101002', '第二居委会', '310112101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310112101003', '第三居委会', '310112101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113000000', '宝山区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310113003000', '友谊路街道', '310113000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310113003001', '第一居委会', '310113003000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113003002', '第二居委会', '310113003000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113003003', '第三居委会', '310113003000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113007000', '吴淞街道', '310113000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310113007001', '第一居委会', '310113007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113007002', '第二居委会', '310113007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113007003', '第三居委会', '310113007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113101000', '大场镇', '310113000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310113101001', '第一居委会', '310113101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113101002', '第二居委会', '310113101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310113101003', '第三居委会', '310113101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114000000', '嘉定区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310114001000', '新成路街道', '310114000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310114001001', '第一居委会', '310114001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114001002', '第二居委会', '310114001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114001003', '第三居委会', '310114001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114002000', '真新街道', '310114000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310114002001', '第一居委会', '310114002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114002002', '第二居委会', '310114002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114002003', '第三居委会', '310114002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114102000', '南翔镇', '310114000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310114102001', '第一居委会', '310114102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114102002', '第二居委会', '310114102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310114102003', '第三居委会', '310114102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115000000', '浦东新区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310115004000', '潍坊新村街道', '310115000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310115004001', '第一居委会', '310115004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115004002', '第二居委会', '310115004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115004003', '第三居委会', '310115004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115005000', '陆家嘴街道', '310115000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310115005001', '第一居委会', '310115005000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115005002', '第二居委会', '310115005000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115005003', '第三居委会', '310115005000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115007000', '周家渡街道', '310115000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310115007001', '第一居委会', '310115007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115007002', '第二居委会', '310115007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310115007003', '第三居委会', '310115007000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116000000', '金山区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310116001000', '石化街道', '310116000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310116001001', '第一居委会', '310116001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116001002', '第二居委会', '310116001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116001003', '第三居委会', '310116001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116101000', '朱泾镇', '310116000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310116101001', '第一居委会', '310116101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116101002', '第二居委会', '310116101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116101003', '第三居委会', '310116101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116102000', '枫泾镇', '310116000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310116102001', '第一居委会', '310116102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116102002', '第二居委会', '310116102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310116102003', '第三居委会', '310116102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117000000', '松江区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310117001000', '岳阳街道', '310117000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310117001001', '第一居委会', '310117001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117001002', '第二居委会', '310117001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117001003', '第三居委会', '310117001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117004000', '方松街道', '310117000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310117004001', '第一居委会', '310117004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117004002', '第二居委会', '310117004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117004003', '第三居委会', '310117004000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117101000', '泗泾镇', '310117000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310117101001', '第一居委会', '310117101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117101002', '第二居委会', '310117101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310117101003', '第三居委会', '310117101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118000000', '青浦区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310118001000', '夏阳街道', '310118000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310118001001', '第一居委会', '310118001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118001002', '第二居委会', '310118001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118001003', '第三居委会', '310118001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118002000', '盈浦街道', '310118000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310118002001', '第一居委会', '310118002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118002002', '第二居委会', '310118002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118002003', '第三居委会', '310118002000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118102000', '朱家角镇', '310118000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310118102001', '第一居委会', '310118102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118102002', '第二居委会', '310118102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310118102003', '第三居委会', '310118102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120000000', '奉贤区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310120001000', '西渡街道', '310120000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310120001001', '第一居委会', '310120001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120001002', '第二居委会', '310120001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120001003', '第三居委会', '310120001000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120101000', '南桥镇', '310120000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310120101001', '第一居委会', '310120101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120101002', '第二居委会', '310120101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120101003', '第三居委会', '310120101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120102000', '奉城镇', '310120000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310120102001', '第一居委会', '310120102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120102002', '第二居委会', '310120102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310120102003', '第三居委会', '310120102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151000000', '崇明区', '310100000000', '3', '0');
INSERT INTO t_dic_area VALUES ('310151101000', '城桥镇', '310151000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310151101001', '第一居委会', '310151101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151101002', '第二居委会', '310151101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151101003', '第三居委会', '310151101000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151102000', '堡镇', '310151000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310151102001', '第一居委会', '310151102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151102002', '第二居委会', '310151102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151102003', '第三居委会', '310151102000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151103000', '新河镇', '310151000000', '4', '0');
INSERT INTO t_dic_area VALUES ('310151103001', '第一居委会', '310151103000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151103002', '第二居委会', '310151103000', '5', '0');
INSERT INTO t_dic_area VALUES ('310151103003', '第三居委会', '310151103000', '5', '0');

-- Hospitals: level 01 community centres (sign organisation), 02 district hospitals
-- (getCountyHospitalList by address_county), 03 city hospitals (getTier3HospitalList).
INSERT INTO t_dic_hospital_info VALUES ('H310106001', '示例社区卫生服务中心', '01', '310106000000');
INSERT INTO t_dic_hospital_info VALUES ('H310101001', '南京东路社区卫生服务中心', '01', '310101000000');
INSERT INTO t_dic_hospital_info VALUES ('H310101002', '外滩社区卫生服务中心', '01', '310101000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010101', '黄浦区中心医院', '02', '310101000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010102', '黄浦区中医医院', '02', '310101000000');
INSERT INTO t_dic_hospital_info VALUES ('H310104001', '天平路社区卫生服务中心', '01', '310104000000');
INSERT INTO t_dic_hospital_info VALUES ('H310104002', '湖南路社区卫生服务中心', '01', '310104000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010401', '徐汇区中心医院', '02', '310104000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010402', '徐汇区中医医院', '02', '310104000000');
INSERT INTO t_dic_hospital_info VALUES ('H310105001', '华阳路社区卫生服务中心', '01', '310105000000');
INSERT INTO t_dic_hospital_info VALUES ('H310105002', '江苏路社区卫生服务中心', '01', '310105000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010501', '长宁区中心医院', '02', '310105000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010502', '长宁区中医医院', '02', '310105000000');
INSERT INTO t_dic_hospital_info VALUES ('H310106002', '江宁路社区卫生服务中心', '01', '310106000000');
INSERT INTO t_dic_hospital_info VALUES ('H310106003', '石门二路社区卫生服务中心', '01', '310106000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010601', '静安区中心医院', '02', '310106000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010602', '静安区中医医院', '02', '310106000000');
INSERT INTO t_dic_hospital_info VALUES ('H310107001', '曹杨新村社区卫生服务中心', '01', '310107000000');
INSERT INTO t_dic_hospital_info VALUES ('H310107002', '长风新村社区卫生服务中心', '01', '310107000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010701', '普陀区中心医院', '02', '310107000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010702', '普陀区中医医院', '02', '310107000000');
INSERT INTO t_dic_hospital_info VALUES ('H310109001', '欧阳路社区卫生服务中心', '01', '310109000000');
INSERT INTO t_dic_hospital_info VALUES ('H310109002', '曲阳路社区卫生服务中心', '01', '310109000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010901', '虹口区中心医院', '02', '310109000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31010902', '虹口区中医医院', '02', '310109000000');
INSERT INTO t_dic_hospital_info VALUES ('H310110001', '定海路社区卫生服务中心', '01', '310110000000');
INSERT INTO t_dic_hospital_info VALUES ('H310110002', '平凉路社区卫生服务中心', '01', '310110000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011001', '杨浦区中心医院', '02', '310110000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011002', '杨浦区中医医院', '02', '310110000000');
INSERT INTO t_dic_hospital_info VALUES ('H310112001', '江川路社区卫生服务中心', '01', '310112000000');
INSERT INTO t_dic_hospital_info VALUES ('H310112002', '古美路社区卫生服务中心', '01', '310112000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011201', '闵行区中心医院', '02', '310112000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011202', '闵行区中医医院', '02', '310112000000');
INSERT INTO t_dic_hospital_info VALUES ('H310113001', '友谊路社区卫生服务中心', '01', '310113000000');
INSERT INTO t_dic_hospital_info VALUES ('H310113002', '吴淞社区卫生服务中心', '01', '310113000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011301', '宝山区中心医院', '02', '310113000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011302', '宝山区中医医院', '02', '310113000000');
INSERT INTO t_dic_hospital_info VALUES ('H310114001', '新成路社区卫生服务中心', '01', '310114000000');
INSERT INTO t_dic_hospital_info VALUES ('H310114002', '真新社区卫生服务中心', '01', '310114000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011401', '嘉定区中心医院', '02', '310114000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011402', '嘉定区中医医院', '02', '310114000000');
INSERT INTO t_dic_hospital_info VALUES ('H310115001', '潍坊新村社区卫生服务中心', '01', '310115000000');
INSERT INTO t_dic_hospital_info VALUES ('H310115002', '陆家嘴社区卫生服务中心', '01', '310115000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011501', '浦东新区中心医院', '02', '310115000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011502', '浦东新区中医医院', '02', '310115000000');
INSERT INTO t_dic_hospital_info VALUES ('H310116001', '石化社区卫生服务中心', '01', '310116000000');
INSERT INTO t_dic_hospital_info VALUES ('H310116002', '朱泾社区卫生服务中心', '01', '310116000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011601', '金山区中心医院', '02', '310116000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011602', '金山区中医医院', '02', '310116000000');
INSERT INTO t_dic_hospital_info VALUES ('H310117001', '岳阳社区卫生服务中心', '01', '310117000000');
INSERT INTO t_dic_hospital_info VALUES ('H310117002', '方松社区卫生服务中心', '01', '310117000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011701', '松江区中心医院', '02', '310117000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011702', '松江区中医医院', '02', '310117000000');
INSERT INTO t_dic_hospital_info VALUES ('H310118001', '夏阳社区卫生服务中心', '01', '310118000000');
INSERT INTO t_dic_hospital_info VALUES ('H310118002', '盈浦社区卫生服务中心', '01', '310118000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011801', '青浦区中心医院', '02', '310118000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31011802', '青浦区中医医院', '02', '310118000000');
INSERT INTO t_dic_hospital_info VALUES ('H310120001', '西渡社区卫生服务中心', '01', '310120000000');
INSERT INTO t_dic_hospital_info VALUES ('H310120002', '南桥社区卫生服务中心', '01', '310120000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31012001', '奉贤区中心医院', '02', '310120000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31012002', '奉贤区中医医院', '02', '310120000000');
INSERT INTO t_dic_hospital_info VALUES ('H310151001', '城桥社区卫生服务中心', '01', '310151000000');
INSERT INTO t_dic_hospital_info VALUES ('H310151002', '堡社区卫生服务中心', '01', '310151000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31015101', '崇明区中心医院', '02', '310151000000');
INSERT INTO t_dic_hospital_info VALUES ('Q31015102', '崇明区中医医院', '02', '310151000000');
INSERT INTO t_dic_hospital_info VALUES ('S310101', '市第一人民医院', '03', '310100000000');
INSERT INTO t_dic_hospital_info VALUES ('S310102', '市第六人民医院', '03', '310100000000');
INSERT INTO t_dic_hospital_info VALUES ('S310103', '市第十人民医院', '03', '310100000000');
INSERT INTO t_dic_hospital_info VALUES ('S310104', '市中医医院', '03', '310100000000');
INSERT INTO t_dic_hospital_info VALUES ('S310105', '市儿童医院', '03', '310100000000');
INSERT INTO t_dic_hospital_info VALUES ('S310106', '市妇幼保健院', '03', '310100000000');

-- Resident record dictionaries (DictionaryManager.getDictListById / getDictNameByIdAndCode, ordered
-- by code). The lists are named by what HealthArchiveActivity / SignActivity show them as.
-- 00002 性别 ("1" is the first option)
INSERT INTO cdc_dic_personinfo VALUES ('00002', '1', '男');
INSERT INTO cdc_dic_personinfo VALUES ('00002', '2', '女');
-- 00003 民族 (default 01)
INSERT INTO cdc_dic_personinfo VALUES ('00003', '01', '汉族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '02', '蒙古族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '03', '回族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '04', '藏族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '05', '维吾尔族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '06', '苗族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '07', '彝族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '08', '壮族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '09', '布依族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '10', '朝鲜族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '11', '满族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '12', '侗族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '13', '瑶族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '14', '白族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '15', '土家族');
INSERT INTO cdc_dic_personinfo VALUES ('00003', '99', '其他');
-- 00004 ABO血型
INSERT INTO cdc_dic_personinfo VALUES ('00004', '1', 'A型');
INSERT INTO cdc_dic_personinfo VALUES ('00004', '2', 'B型');
INSERT INTO cdc_dic_personinfo VALUES ('00004', '3', 'O型');
INSERT INTO cdc_dic_personinfo VALUES ('00004', '4', 'AB型');
INSERT INTO cdc_dic_personinfo VALUES ('00004', '5', '不详');
-- 00005 RH血型
INSERT INTO cdc_dic_personinfo VALUES ('00005', '1', 'RH阴性');
INSERT INTO cdc_dic_personinfo VALUES ('00005', '2', 'RH阳性');
INSERT INTO cdc_dic_personinfo VALUES ('00005', '3', '不详');
-- 00006 文化程度
INSERT INTO cdc_dic_personinfo VALUES ('00006', '10', '研究生');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '20', '大学本科');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '30', '大学专科和专科学校');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '40', '中等专业学校');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '50', '技工学校');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '60', '高中');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '70', '初中');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '80', '小学');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '90', '文盲或半文盲');
INSERT INTO cdc_dic_personinfo VALUES ('00006', '99', '不详');
-- 00007 职业
INSERT INTO cdc_dic_personinfo VALUES ('00007', '0', '国家机关、党群组织、企业、事业单位负责人');
INSERT INTO cdc_dic_personinfo VALUES ('00007', '1', '专业技术人员');
INSERT INTO cdc_dic_personinfo VALUES ('00007', '3', '办事人员和有关人员');
INSERT INTO cdc_dic_personinfo VALUES ('00007', '4', '商业、服务业人员');
INSERT INTO cdc_dic_personinfo VALUES ('00007', '5', '农、林、牧、渔、水利业生产人员');
INSERT INTO cdc_dic_personinfo VALUES ('00007', '6', '生产、运输设备操作人员及有关人员');
INSERT INTO cdc_dic_personinfo VALUES ('00007', 'X', '军人');
INSERT INTO cdc_dic_personinfo VALUES ('00007', 'Y', '不便分类的其他从业人员');
-- 00008 就业状况 (80 = DictionaryManager.statusCode: a profession must be chosen too)
INSERT INTO cdc_dic_personinfo VALUES ('00008', '11', '国家公务员');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '13', '专业技术人员');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '17', '职员');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '21', '企业管理人员');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '24', '工人');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '27', '农民');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '31', '学生');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '37', '现役军人');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '51', '自由职业者');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '54', '个体经营者');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '70', '无业人员');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '80', '退（离）休人员');
INSERT INTO cdc_dic_personinfo VALUES ('00008', '90', '其他');
-- 00009 婚姻状况
INSERT INTO cdc_dic_personinfo VALUES ('00009', '10', '未婚');
INSERT INTO cdc_dic_personinfo VALUES ('00009', '20', '已婚');
INSERT INTO cdc_dic_personinfo VALUES ('00009', '30', '丧偶');
INSERT INTO cdc_dic_personinfo VALUES ('00009', '40', '离婚');
INSERT INTO cdc_dic_personinfo VALUES ('00009', '90', '未说明的婚姻状况');
-- 00010 既往史疾病 (01 = none (DictionaryManager.serviceTypeCode), the last one = other; past and family history)
INSERT INTO cdc_dic_personinfo VALUES ('00010', '01', '无');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '02', '高血压');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '03', '糖尿病');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '04', '冠心病');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '05', '慢性阻塞性肺疾病');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '06', '恶性肿瘤');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '07', '脑卒中');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '08', '严重精神障碍');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '09', '结核病');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '10', '肝炎');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '11', '其他法定传染病');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '12', '职业病');
INSERT INTO cdc_dic_personinfo VALUES ('00010', '13', '其他');
-- 00011 危险分层
INSERT INTO cdc_dic_personinfo VALUES ('00011', '1', '低危');
INSERT INTO cdc_dic_personinfo VALUES ('00011', '2', '中危');
INSERT INTO cdc_dic_personinfo VALUES ('00011', '3', '高危');
-- 00012 暴露史 (first = none, last = other)
INSERT INTO cdc_dic_personinfo VALUES ('00012', '1', '无');
INSERT INTO cdc_dic_personinfo VALUES ('00012', '2', '化学品');
INSERT INTO cdc_dic_personinfo VALUES ('00012', '3', '毒物');
INSERT INTO cdc_dic_personinfo VALUES ('00012', '4', '射线');
INSERT INTO cdc_dic_personinfo VALUES ('00012', '5', '其他');
-- 00013 药物过敏源 (last = other)
INSERT INTO cdc_dic_personinfo VALUES ('00013', '1', '青霉素');
INSERT INTO cdc_dic_personinfo VALUES ('00013', '2', '磺胺');
INSERT INTO cdc_dic_personinfo VALUES ('00013', '3', '链霉素');
INSERT INTO cdc_dic_personinfo VALUES ('00013', '4', '其他');
-- 00015 残疾情况 (first = none, last = other)
INSERT INTO cdc_dic_personinfo VALUES ('00015', '1', '无残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '2', '视力残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '3', '听力残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '4', '言语残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '5', '肢体残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '6', '智力残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '7', '精神残疾');
INSERT INTO cdc_dic_personinfo VALUES ('00015', '8', '其他残疾');
-- 00016 厨房排风设施 (default 1)
INSERT INTO cdc_dic_personinfo VALUES ('00016', '1', '无');
INSERT INTO cdc_dic_personinfo VALUES ('00016', '2', '油烟机');
INSERT INTO cdc_dic_personinfo VALUES ('00016', '3', '换气扇');
INSERT INTO cdc_dic_personinfo VALUES ('00016', '4', '烟囱');
-- 00017 燃料类型 (default 3)
INSERT INTO cdc_dic_personinfo VALUES ('00017', '1', '液化气');
INSERT INTO cdc_dic_personinfo VALUES ('00017', '2', '煤');
INSERT INTO cdc_dic_personinfo VALUES ('00017', '3', '天然气');
INSERT INTO cdc_dic_personinfo VALUES ('00017', '4', '沼气');
INSERT INTO cdc_dic_personinfo VALUES ('00017', '5', '柴火');
INSERT INTO cdc_dic_personinfo VALUES ('00017', '6', '其他');
-- 00018 饮水 (default 1)
INSERT INTO cdc_dic_personinfo VALUES ('00018', '1', '自来水');
INSERT INTO cdc_dic_personinfo VALUES ('00018', '2', '经净化过滤的水');
INSERT INTO cdc_dic_personinfo VALUES ('00018', '3', '井水');
INSERT INTO cdc_dic_personinfo VALUES ('00018', '4', '河湖水');
INSERT INTO cdc_dic_personinfo VALUES ('00018', '5', '塘水');
INSERT INTO cdc_dic_personinfo VALUES ('00018', '6', '其他');
-- 00066 证件类型
INSERT INTO cdc_dic_personinfo VALUES ('00066', '1', '居民身份证');
INSERT INTO cdc_dic_personinfo VALUES ('00066', '2', '社会保障卡');
INSERT INTO cdc_dic_personinfo VALUES ('00066', '3', '医保卡');
INSERT INTO cdc_dic_personinfo VALUES ('00066', '4', '护照');
INSERT INTO cdc_dic_personinfo VALUES ('00066', '9', '其他');
-- 00135 与患者关系
INSERT INTO cdc_dic_personinfo VALUES ('00135', '1', '父亲');
INSERT INTO cdc_dic_personinfo VALUES ('00135', '2', '母亲');
INSERT INTO cdc_dic_personinfo VALUES ('00135', '3', '兄弟姐妹');
INSERT INTO cdc_dic_personinfo VALUES ('00135', '4', '子女');

-- Chronic disease follow-up dictionaries (DictionaryRepository.getOptionsById / getNameByIdAndCode,
-- ordered by sort). Ids used by the code as they stand: 00014 route, 00015, 00016, 00017, 00019,
-- 00025, 00101, 00102, 00103, 00106; the others are the remaining fields of the hypertension and
-- diabetes forms, one id each.
-- 1 用药频次
INSERT INTO chronic_dic VALUES ('1', '1', '每日1次', 1);
INSERT INTO chronic_dic VALUES ('1', '2', '每日2次', 2);
INSERT INTO chronic_dic VALUES ('1', '3', '每日3次', 3);
INSERT INTO chronic_dic VALUES ('1', '4', '必要时', 4);
-- 00001 高血压目前症状 (last = none)
INSERT INTO chronic_dic VALUES ('00001', '1', '头痛头晕', 1);
INSERT INTO chronic_dic VALUES ('00001', '2', '恶心呕吐', 2);
INSERT INTO chronic_dic VALUES ('00001', '3', '眼花耳鸣', 3);
INSERT INTO chronic_dic VALUES ('00001', '4', '呼吸困难', 4);
INSERT INTO chronic_dic VALUES ('00001', '5', '心悸胸闷', 5);
INSERT INTO chronic_dic VALUES ('00001', '6', '鼻衄出血不止', 6);
INSERT INTO chronic_dic VALUES ('00001', '7', '四肢发麻', 7);
INSERT INTO chronic_dic VALUES ('00001', '8', '下肢水肿', 8);
INSERT INTO chronic_dic VALUES ('00001', '9', '无症状', 9);
-- 00002 规律活动种类
INSERT INTO chronic_dic VALUES ('00002', '1', '散步', 1);
INSERT INTO chronic_dic VALUES ('00002', '2', '慢跑', 2);
INSERT INTO chronic_dic VALUES ('00002', '3', '太极拳', 3);
INSERT INTO chronic_dic VALUES ('00002', '4', '广场舞', 4);
INSERT INTO chronic_dic VALUES ('00002', '5', '骑自行车', 5);
INSERT INTO chronic_dic VALUES ('00002', '6', '游泳', 6);
INSERT INTO chronic_dic VALUES ('00002', '9', '其他', 7);
-- 00003 摄盐情况
INSERT INTO chronic_dic VALUES ('00003', '1', '轻', 1);
INSERT INTO chronic_dic VALUES ('00003', '2', '中', 2);
INSERT INTO chronic_dic VALUES ('00003', '3', '重', 3);
-- 00004 是否规律服药
INSERT INTO chronic_dic VALUES ('00004', '1', '是', 1);
INSERT INTO chronic_dic VALUES ('00004', '2', '否', 2);
-- 00005 不规律服药原因 (3 = adverse reaction, last = other)
INSERT INTO chronic_dic VALUES ('00005', '1', '忘记服药', 1);
INSERT INTO chronic_dic VALUES ('00005', '2', '症状缓解自行停药', 2);
INSERT INTO chronic_dic VALUES ('00005', '3', '药物不良反应', 3);
INSERT INTO chronic_dic VALUES ('00005', '4', '经济原因', 4);
INSERT INTO chronic_dic VALUES ('00005', '9', '其他', 5);
-- 00006 不服药原因 (3 = adverse reaction, last = other)
INSERT INTO chronic_dic VALUES ('00006', '1', '血压已控制', 1);
INSERT INTO chronic_dic VALUES ('00006', '2', '认为不需要服药', 2);
INSERT INTO chronic_dic VALUES ('00006', '3', '药物不良反应', 3);
INSERT INTO chronic_dic VALUES ('00006', '4', '经济原因', 4);
INSERT INTO chronic_dic VALUES ('00006', '9', '其他', 5);
-- 00007 并存的临床情况 (last = none)
INSERT INTO chronic_dic VALUES ('00007', '1', '脑血管病', 1);
INSERT INTO chronic_dic VALUES ('00007', '2', '心脏疾病', 2);
INSERT INTO chronic_dic VALUES ('00007', '3', '肾脏疾病', 3);
INSERT INTO chronic_dic VALUES ('00007', '4', '外周血管疾病', 4);
INSERT INTO chronic_dic VALUES ('00007', '5', '视网膜病变', 5);
INSERT INTO chronic_dic VALUES ('00007', '6', '糖尿病', 6);
INSERT INTO chronic_dic VALUES ('00007', '9', '无', 7);
-- 00008 靶器官损害 (last = none)
INSERT INTO chronic_dic VALUES ('00008', '1', '左心室肥厚', 1);
INSERT INTO chronic_dic VALUES ('00008', '2', '颈动脉内膜增厚或斑块', 2);
INSERT INTO chronic_dic VALUES ('00008', '3', '血肌酐轻度升高', 3);
INSERT INTO chronic_dic VALUES ('00008', '4', '微量白蛋白尿', 4);
INSERT INTO chronic_dic VALUES ('00008', '9', '无', 5);
-- 00009 患者危险因素 (last = none)
INSERT INTO chronic_dic VALUES ('00009', '1', '吸烟', 1);
INSERT INTO chronic_dic VALUES ('00009', '2', '血脂异常', 2);
INSERT INTO chronic_dic VALUES ('00009', '3', '早发心血管病家族史', 3);
INSERT INTO chronic_dic VALUES ('00009', '4', '腹型肥胖', 4);
INSERT INTO chronic_dic VALUES ('00009', '5', '缺乏体力活动', 5);
INSERT INTO chronic_dic VALUES ('00009', '9', '无', 6);
-- 00010 目前的非药物治疗措施 (last = none)
INSERT INTO chronic_dic VALUES ('00010', '1', '限盐', 1);
INSERT INTO chronic_dic VALUES ('00010', '2', '减重', 2);
INSERT INTO chronic_dic VALUES ('00010', '3', '戒烟', 3);
INSERT INTO chronic_dic VALUES ('00010', '4', '限酒', 4);
INSERT INTO chronic_dic VALUES ('00010', '5', '适量运动', 5);
INSERT INTO chronic_dic VALUES ('00010', '6', '心理平衡', 6);
INSERT INTO chronic_dic VALUES ('00010', '9', '无', 7);
-- 00011 健康处方建议
INSERT INTO chronic_dic VALUES ('00011', '1', '控制体重', 1);
INSERT INTO chronic_dic VALUES ('00011', '2', '低盐饮食', 2);
INSERT INTO chronic_dic VALUES ('00011', '3', '戒烟限酒', 3);
INSERT INTO chronic_dic VALUES ('00011', '4', '适量运动', 4);
INSERT INTO chronic_dic VALUES ('00011', '5', '心理调适', 5);
INSERT INTO chronic_dic VALUES ('00011', '6', '按时服药', 6);
INSERT INTO chronic_dic VALUES ('00011', '9', '其他', 7);
-- 00012 健康处方患者接受程度 (default 1)
INSERT INTO chronic_dic VALUES ('00012', '1', '完全接受', 1);
INSERT INTO chronic_dic VALUES ('00012', '2', '部分接受', 2);
INSERT INTO chronic_dic VALUES ('00012', '3', '不接受', 3);
-- 00013 是否接受过健康教育 (default 2)
INSERT INTO chronic_dic VALUES ('00013', '1', '是', 1);
INSERT INTO chronic_dic VALUES ('00013', '2', '否', 2);
-- 00014 用药途径
INSERT INTO chronic_dic VALUES ('00014', '1', '口服', 1);
INSERT INTO chronic_dic VALUES ('00014', '2', '皮下注射', 2);
INSERT INTO chronic_dic VALUES ('00014', '3', '静脉注射', 3);
INSERT INTO chronic_dic VALUES ('00014', '4', '肌内注射', 4);
INSERT INTO chronic_dic VALUES ('00014', '5', '吸入', 5);
INSERT INTO chronic_dic VALUES ('00014', '9', '其他', 6);
-- 00015 足背动脉搏动 (default 1)
INSERT INTO chronic_dic VALUES ('00015', '1', '触及正常', 1);
INSERT INTO chronic_dic VALUES ('00015', '2', '减弱（双侧）', 2);
INSERT INTO chronic_dic VALUES ('00015', '3', '减弱（左侧）', 3);
INSERT INTO chronic_dic VALUES ('00015', '4', '减弱（右侧）', 4);
INSERT INTO chronic_dic VALUES ('00015', '5', '消失（双侧）', 5);
INSERT INTO chronic_dic VALUES ('00015', '6', '消失（左侧）', 6);
INSERT INTO chronic_dic VALUES ('00015', '7', '消失（右侧）', 7);
-- 00016 低血糖反应 (default 1)
INSERT INTO chronic_dic VALUES ('00016', '1', '无', 1);
INSERT INTO chronic_dic VALUES ('00016', '2', '偶尔', 2);
INSERT INTO chronic_dic VALUES ('00016', '3', '频繁', 3);
-- 00017 糖尿病家族史 (default 2)
INSERT INTO chronic_dic VALUES ('00017', '1', '有', 1);
INSERT INTO chronic_dic VALUES ('00017', '2', '无', 2);
INSERT INTO chronic_dic VALUES ('00017', '3', '不详', 3);
-- 00018 饮食情况
INSERT INTO chronic_dic VALUES ('00018', '1', '合理', 1);
INSERT INTO chronic_dic VALUES ('00018', '2', '基本合理', 2);
INSERT INTO chronic_dic VALUES ('00018', '3', '不合理', 3);
-- 00019 是否规律活动 (1 shows the activity fields, default 2)
INSERT INTO chronic_dic VALUES ('00019', '1', '是', 1);
INSERT INTO chronic_dic VALUES ('00019', '2', '否', 2);
-- 00020 接受健康教育形式
INSERT INTO chronic_dic VALUES ('00020', '1', '个体化教育', 1);
INSERT INTO chronic_dic VALUES ('00020', '2', '健康讲座', 2);
INSERT INTO chronic_dic VALUES ('00020', '3', '宣传资料', 3);
INSERT INTO chronic_dic VALUES ('00020', '4', '网络课程', 4);
INSERT INTO chronic_dic VALUES ('00020', '9', '其他', 5);
-- 00021 血糖测量方式
INSERT INTO chronic_dic VALUES ('00021', '1', '静脉血', 1);
INSERT INTO chronic_dic VALUES ('00021', '2', '指尖血', 2);
-- 00022 新诊断并发症
INSERT INTO chronic_dic VALUES ('00022', '1', '有', 1);
INSERT INTO chronic_dic VALUES ('00022', '2', '无', 2);
-- 00024 糖尿病并发症疾病名称 (codes 1 to 9 each have a date)
INSERT INTO chronic_dic VALUES ('00024', '1', '糖尿病肾病', 1);
INSERT INTO chronic_dic VALUES ('00024', '2', '糖尿病视网膜病变', 2);
INSERT INTO chronic_dic VALUES ('00024', '3', '糖尿病周围神经病变', 3);
INSERT INTO chronic_dic VALUES ('00024', '4', '糖尿病足', 4);
INSERT INTO chronic_dic VALUES ('00024', '5', '冠心病', 5);
INSERT INTO chronic_dic VALUES ('00024', '6', '脑血管病', 6);
INSERT INTO chronic_dic VALUES ('00024', '7', '下肢血管病变', 7);
INSERT INTO chronic_dic VALUES ('00024', '8', '高血压', 8);
INSERT INTO chronic_dic VALUES ('00024', '9', '其他', 9);
-- 00025 服药情况 (last = no medication)
INSERT INTO chronic_dic VALUES ('00025', '1', '规律', 1);
INSERT INTO chronic_dic VALUES ('00025', '2', '间断', 2);
INSERT INTO chronic_dic VALUES ('00025', '3', '不服药', 3);
-- 00026 药物不良反应
INSERT INTO chronic_dic VALUES ('00026', '1', '有', 1);
INSERT INTO chronic_dic VALUES ('00026', '2', '无', 2);
-- 00027 糖尿病临床症状 (first = none, last = other)
INSERT INTO chronic_dic VALUES ('00027', '1', '无症状', 1);
INSERT INTO chronic_dic VALUES ('00027', '2', '多饮', 2);
INSERT INTO chronic_dic VALUES ('00027', '3', '多食', 3);
INSERT INTO chronic_dic VALUES ('00027', '4', '多尿', 4);
INSERT INTO chronic_dic VALUES ('00027', '5', '视力模糊', 5);
INSERT INTO chronic_dic VALUES ('00027', '6', '感染', 6);
INSERT INTO chronic_dic VALUES ('00027', '7', '手脚麻木', 7);
INSERT INTO chronic_dic VALUES ('00027', '8', '下肢浮肿', 8);
INSERT INTO chronic_dic VALUES ('00027', '9', '体重明显下降', 9);
INSERT INTO chronic_dic VALUES ('00027', '10', '其他', 10);
-- 00028 糖尿病随访建议 (last = other)
INSERT INTO chronic_dic VALUES ('00028', '1', '控制饮食', 1);
INSERT INTO chronic_dic VALUES ('00028', '2', '规律运动', 2);
INSERT INTO chronic_dic VALUES ('00028', '3', '戒烟限酒', 3);
INSERT INTO chronic_dic VALUES ('00028', '4', '监测血糖', 4);
INSERT INTO chronic_dic VALUES ('00028', '5', '按时服药', 5);
INSERT INTO chronic_dic VALUES ('00028', '9', '其他', 6);
-- 00029 中医证型
INSERT INTO chronic_dic VALUES ('00029', '1', '气阴两虚证', 1);
INSERT INTO chronic_dic VALUES ('00029', '2', '肝肾阴虚证', 2);
INSERT INTO chronic_dic VALUES ('00029', '3', '痰湿内阻证', 3);
INSERT INTO chronic_dic VALUES ('00029', '4', '肝阳上亢证', 4);
INSERT INTO chronic_dic VALUES ('00029', '5', '阴阳两虚证', 5);
INSERT INTO chronic_dic VALUES ('00029', '6', '瘀血阻络证', 6);
-- 00030 干预指导措施
INSERT INTO chronic_dic VALUES ('00030', '1', '饮食调养', 1);
INSERT INTO chronic_dic VALUES ('00030', '2', '起居调摄', 2);
INSERT INTO chronic_dic VALUES ('00030', '3', '情志调节', 3);
INSERT INTO chronic_dic VALUES ('00030', '4', '运动保健', 4);
INSERT INTO chronic_dic VALUES ('00030', '5', '穴位保健', 5);
-- 00031 其他特色干预 (last = other)
INSERT INTO chronic_dic VALUES ('00031', '1', '中药', 1);
INSERT INTO chronic_dic VALUES ('00031', '2', '针灸', 2);
INSERT INTO chronic_dic VALUES ('00031', '3', '推拿', 3);
INSERT INTO chronic_dic VALUES ('00031', '4', '拔罐', 4);
INSERT INTO chronic_dic VALUES ('00031', '5', '刮痧', 5);
INSERT INTO chronic_dic VALUES ('00031', '9', '其他', 6);
-- 00101 心理调适
INSERT INTO chronic_dic VALUES ('00101', '1', '良好', 1);
INSERT INTO chronic_dic VALUES ('00101', '2', '一般', 2);
INSERT INTO chronic_dic VALUES ('00101', '3', '差', 3);
-- 00102 遵医行为
INSERT INTO chronic_dic VALUES ('00102', '1', '良好', 1);
INSERT INTO chronic_dic VALUES ('00102', '2', '一般', 2);
INSERT INTO chronic_dic VALUES ('00102', '3', '差', 3);
-- 00103 此次随访分类 (the first two exclude each other)
INSERT INTO chronic_dic VALUES ('00103', '1', '控制满意', 1);
INSERT INTO chronic_dic VALUES ('00103', '2', '控制不满意', 2);
INSERT INTO chronic_dic VALUES ('00103', '3', '不良反应', 3);
INSERT INTO chronic_dic VALUES ('00103', '4', '并发症', 4);
-- 00104 是否中医干预
INSERT INTO chronic_dic VALUES ('00104', '1', '是', 1);
INSERT INTO chronic_dic VALUES ('00104', '2', '否', 2);
-- 00105 降压药物种类 (ywzl of tb_gxy_yw)
INSERT INTO chronic_dic VALUES ('00105', '1', '钙通道阻滞剂', 1);
INSERT INTO chronic_dic VALUES ('00105', '2', '血管紧张素转换酶抑制剂', 2);
INSERT INTO chronic_dic VALUES ('00105', '3', '血管紧张素Ⅱ受体拮抗剂', 3);
INSERT INTO chronic_dic VALUES ('00105', '4', '利尿剂', 4);
INSERT INTO chronic_dic VALUES ('00105', '5', 'β受体阻滞剂', 5);
-- 00106 随访方式 (9 opens the free-text box)
INSERT INTO chronic_dic VALUES ('00106', '1', '门诊', 1);
INSERT INTO chronic_dic VALUES ('00106', '2', '家庭', 2);
INSERT INTO chronic_dic VALUES ('00106', '3', '电话', 3);
INSERT INTO chronic_dic VALUES ('00106', '9', '其他', 4);
-- 00107 降糖药物种类 (ywzl of tb_tnb_yw)
INSERT INTO chronic_dic VALUES ('00107', '1', '双胍类', 1);
INSERT INTO chronic_dic VALUES ('00107', '2', '磺脲类', 2);
INSERT INTO chronic_dic VALUES ('00107', '3', 'α-糖苷酶抑制剂', 3);
INSERT INTO chronic_dic VALUES ('00107', '4', 'DPP-4抑制剂', 4);
INSERT INTO chronic_dic VALUES ('00107', '5', '胰岛素', 5);

-- Combined chronic follow-up (CategoryRepository.getCategoriesById, ordered by sort): one id per
-- option list of ChronicFollowUpActivity, named here.
-- 10004 是否 (yesNoOptions)
INSERT INTO chronic_dic_new VALUES ('10004', '1', '是', 1);
INSERT INTO chronic_dic_new VALUES ('10004', '2', '否', 2);
-- 10005 随访方式 (followUpModeOptions)
INSERT INTO chronic_dic_new VALUES ('10005', '1', '门诊', 1);
INSERT INTO chronic_dic_new VALUES ('10005', '2', '家庭', 2);
INSERT INTO chronic_dic_new VALUES ('10005', '3', '电话', 3);
INSERT INTO chronic_dic_new VALUES ('10005', '9', '其他', 4);
-- 10006 足背动脉搏动 (pulseOptions)
INSERT INTO chronic_dic_new VALUES ('10006', '1', '触及正常', 1);
INSERT INTO chronic_dic_new VALUES ('10006', '2', '减弱', 2);
INSERT INTO chronic_dic_new VALUES ('10006', '3', '消失', 3);
INSERT INTO chronic_dic_new VALUES ('10006', '4', '未检查', 4);
-- 10007 低血糖反应 (hypoglycemiaOptions)
INSERT INTO chronic_dic_new VALUES ('10007', '1', '无', 1);
INSERT INTO chronic_dic_new VALUES ('10007', '2', '偶尔', 2);
INSERT INTO chronic_dic_new VALUES ('10007', '3', '频繁', 3);
-- 10008 吸烟 (smokingOptions)
INSERT INTO chronic_dic_new VALUES ('10008', '1', '从不吸烟', 1);
INSERT INTO chronic_dic_new VALUES ('10008', '2', '已戒烟', 2);
INSERT INTO chronic_dic_new VALUES ('10008', '3', '吸烟', 3);
-- 10009 饮酒 (drinkingOptions)
INSERT INTO chronic_dic_new VALUES ('10009', '1', '从不', 1);
INSERT INTO chronic_dic_new VALUES ('10009', '2', '偶尔', 2);
INSERT INTO chronic_dic_new VALUES ('10009', '3', '经常', 3);
INSERT INTO chronic_dic_new VALUES ('10009', '4', '每天', 4);
-- 10010 评价 (ratingOptions: 心理调适、遵医行为)
INSERT INTO chronic_dic_new VALUES ('10010', '1', '良好', 1);
INSERT INTO chronic_dic_new VALUES ('10010', '2', '一般', 2);
INSERT INTO chronic_dic_new VALUES ('10010', '3', '差', 3);
-- 10011 活动种类 (activityTypeOptions)
INSERT INTO chronic_dic_new VALUES ('10011', '1', '散步', 1);
INSERT INTO chronic_dic_new VALUES ('10011', '2', '慢跑', 2);
INSERT INTO chronic_dic_new VALUES ('10011', '3', '太极拳', 3);
INSERT INTO chronic_dic_new VALUES ('10011', '4', '广场舞', 4);
INSERT INTO chronic_dic_new VALUES ('10011', '5', '游泳', 5);
INSERT INTO chronic_dic_new VALUES ('10011', '9', '其他', 6);
-- 10012 饮食情况 (dietOptions)
INSERT INTO chronic_dic_new VALUES ('10012', '1', '合理', 1);
INSERT INTO chronic_dic_new VALUES ('10012', '2', '基本合理', 2);
INSERT INTO chronic_dic_new VALUES ('10012', '3', '不合理', 3);
-- 10013 摄盐情况 (saltIntakeOptions)
INSERT INTO chronic_dic_new VALUES ('10013', '1', '轻', 1);
INSERT INTO chronic_dic_new VALUES ('10013', '2', '中', 2);
INSERT INTO chronic_dic_new VALUES ('10013', '3', '重', 3);
-- 10014 高血压症状 (hypertensionSymptomOptions)
INSERT INTO chronic_dic_new VALUES ('10014', '1', '无症状', 1);
INSERT INTO chronic_dic_new VALUES ('10014', '2', '头痛头晕', 2);
INSERT INTO chronic_dic_new VALUES ('10014', '3', '恶心呕吐', 3);
INSERT INTO chronic_dic_new VALUES ('10014', '4', '眼花耳鸣', 4);
INSERT INTO chronic_dic_new VALUES ('10014', '5', '呼吸困难', 5);
INSERT INTO chronic_dic_new VALUES ('10014', '6', '心悸胸闷', 6);
INSERT INTO chronic_dic_new VALUES ('10014', '7', '四肢发麻', 7);
INSERT INTO chronic_dic_new VALUES ('10014', '8', '下肢水肿', 8);
INSERT INTO chronic_dic_new VALUES ('10014', '9', '其他', 9);
-- 10015 并存临床情况有无 (clinicalConditionFlagOptions)
INSERT INTO chronic_dic_new VALUES ('10015', '1', '有', 1);
INSERT INTO chronic_dic_new VALUES ('10015', '2', '无', 2);
-- 10016 并存临床情况 (clinicalConditionOptions)
INSERT INTO chronic_dic_new VALUES ('10016', '1', '脑血管病', 1);
INSERT INTO chronic_dic_new VALUES ('10016', '2', '心脏疾病', 2);
INSERT INTO chronic_dic_new VALUES ('10016', '3', '肾脏疾病', 3);
INSERT INTO chronic_dic_new VALUES ('10016', '4', '外周血管疾病', 4);
INSERT INTO chronic_dic_new VALUES ('10016', '5', '视网膜病变', 5);
-- 10017 糖尿病症状 (diabetesSymptomOptions)
INSERT INTO chronic_dic_new VALUES ('10017', '1', '无症状', 1);
INSERT INTO chronic_dic_new VALUES ('10017', '2', '多饮', 2);
INSERT INTO chronic_dic_new VALUES ('10017', '3', '多食', 3);
INSERT INTO chronic_dic_new VALUES ('10017', '4', '多尿', 4);
INSERT INTO chronic_dic_new VALUES ('10017', '5', '视力模糊', 5);
INSERT INTO chronic_dic_new VALUES ('10017', '6', '感染', 6);
INSERT INTO chronic_dic_new VALUES ('10017', '7', '手脚麻木', 7);
INSERT INTO chronic_dic_new VALUES ('10017', '8', '下肢浮肿', 8);
INSERT INTO chronic_dic_new VALUES ('10017', '9', '体重明显下降', 9);
INSERT INTO chronic_dic_new VALUES ('10017', '10', '其他', 10);
-- 10018 并发症有无 (complicationFlagOptions)
INSERT INTO chronic_dic_new VALUES ('10018', '1', '有', 1);
INSERT INTO chronic_dic_new VALUES ('10018', '2', '无', 2);
-- 10019 并发症 (complicationOptions)
INSERT INTO chronic_dic_new VALUES ('10019', '1', '糖尿病肾病', 1);
INSERT INTO chronic_dic_new VALUES ('10019', '2', '糖尿病视网膜病变', 2);
INSERT INTO chronic_dic_new VALUES ('10019', '3', '糖尿病周围神经病变', 3);
INSERT INTO chronic_dic_new VALUES ('10019', '4', '糖尿病足', 4);
INSERT INTO chronic_dic_new VALUES ('10019', '5', '其他', 5);
-- 10020 并发症类型 (complicationTypeOptions)
INSERT INTO chronic_dic_new VALUES ('10020', '1', '心脑血管', 1);
INSERT INTO chronic_dic_new VALUES ('10020', '2', '肾脏', 2);
INSERT INTO chronic_dic_new VALUES ('10020', '3', '眼底', 3);
INSERT INTO chronic_dic_new VALUES ('10020', '4', '神经', 4);
INSERT INTO chronic_dic_new VALUES ('10020', '5', '下肢血管', 5);
-- 10021 服药情况 (medicationStatusOptions) (1 and 2 mean medication is taken)
INSERT INTO chronic_dic_new VALUES ('10021', '1', '规律', 1);
INSERT INTO chronic_dic_new VALUES ('10021', '2', '间断', 2);
INSERT INTO chronic_dic_new VALUES ('10021', '3', '不服药', 3);
-- 10022 药物不良反应 (adverseReactionOptions)
INSERT INTO chronic_dic_new VALUES ('10022', '1', '有', 1);
INSERT INTO chronic_dic_new VALUES ('10022', '2', '无', 2);
-- 10024 转诊 (referralOptions)
INSERT INTO chronic_dic_new VALUES ('10024', '1', '是', 1);
INSERT INTO chronic_dic_new VALUES ('10024', '2', '否', 2);
-- 10025 随访建议 (adviceOptions)
INSERT INTO chronic_dic_new VALUES ('10025', '1', '控制饮食', 1);
INSERT INTO chronic_dic_new VALUES ('10025', '2', '规律运动', 2);
INSERT INTO chronic_dic_new VALUES ('10025', '3', '戒烟限酒', 3);
INSERT INTO chronic_dic_new VALUES ('10025', '4', '按时服药', 4);
INSERT INTO chronic_dic_new VALUES ('10025', '5', '定期复查', 5);
INSERT INTO chronic_dic_new VALUES ('10025', '9', '其他', 6);
-- 10026 是否接受过健康教育 (healthEducationOptions)
INSERT INTO chronic_dic_new VALUES ('10026', '1', '是', 1);
INSERT INTO chronic_dic_new VALUES ('10026', '2', '否', 2);
-- 10027 健康教育形式 (educationFormOptions)
INSERT INTO chronic_dic_new VALUES ('10027', '1', '个体化教育', 1);
INSERT INTO chronic_dic_new VALUES ('10027', '2', '健康讲座', 2);
INSERT INTO chronic_dic_new VALUES ('10027', '3', '宣传资料', 3);
INSERT INTO chronic_dic_new VALUES ('10027', '4', '网络课程', 4);
INSERT INTO chronic_dic_new VALUES ('10027', '9', '其他', 5);

-- Medicines by kind (ywzl: chronic_dic 00105 / 00107); ywtj is a route code of chronic_dic 00014.
INSERT INTO tb_gxy_yw VALUES ('G101', '氨氯地平片', '1', '5', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G102', '硝苯地平控释片', '1', '30', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G103', '非洛地平缓释片', '1', '5', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G201', '卡托普利片', '2', '25', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G202', '依那普利片', '2', '10', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G203', '贝那普利片', '2', '10', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G301', '缬沙坦胶囊', '3', '80', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G302', '厄贝沙坦片', '3', '150', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G303', '氯沙坦钾片', '3', '50', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G401', '氢氯噻嗪片', '4', '25', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G402', '吲达帕胺片', '4', '2.5', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G501', '美托洛尔缓释片', '5', '47.5', 'mg', '每日1次', '1');
INSERT INTO tb_gxy_yw VALUES ('G502', '比索洛尔片', '5', '5', 'mg', '每日1次', '1');
INSERT INTO tb_tnb_yw VALUES ('T101', '二甲双胍片', '1', '0.5', 'g', '每日3次', '1');
INSERT INTO tb_tnb_yw VALUES ('T102', '二甲双胍缓释片', '1', '0.5', 'g', '每日1次', '1');
INSERT INTO tb_tnb_yw VALUES ('T201', '格列美脲片', '2', '2', 'mg', '每日1次', '1');
INSERT INTO tb_tnb_yw VALUES ('T202', '格列齐特缓释片', '2', '30', 'mg', '每日1次', '1');
INSERT INTO tb_tnb_yw VALUES ('T301', '阿卡波糖片', '3', '50', 'mg', '每日3次', '1');
INSERT INTO tb_tnb_yw VALUES ('T302', '伏格列波糖片', '3', '0.2', 'mg', '每日3次', '1');
INSERT INTO tb_tnb_yw VALUES ('T401', '西格列汀片', '4', '100', 'mg', '每日1次', '1');
INSERT INTO tb_tnb_yw VALUES ('T402', '利格列汀片', '4', '5', 'mg', '每日1次', '1');
INSERT INTO tb_tnb_yw VALUES ('T501', '门冬胰岛素注射液', '5', '8', 'U', '每日3次', '2');
INSERT INTO tb_tnb_yw VALUES ('T502', '甘精胰岛素注射液', '5', '10', 'U', '每日1次', '2');

-- Family sick-bed orders (DictRepository, defaultDictCode 00001)
-- 00001 频次
INSERT INTO sickbed_dic VALUES ('00001', 'qd', '每日一次', 1);
INSERT INTO sickbed_dic VALUES ('00001', 'bid', '每日两次', 2);
INSERT INTO sickbed_dic VALUES ('00001', 'tid', '每日三次', 3);
INSERT INTO sickbed_dic VALUES ('00001', 'qid', '每日四次', 4);
INSERT INTO sickbed_dic VALUES ('00001', 'qn', '每晚一次', 5);
INSERT INTO sickbed_dic VALUES ('00001', 'q12h', '每12小时一次', 6);
INSERT INTO sickbed_dic VALUES ('00001', 'prn', '必要时', 7);
INSERT INTO sickbed_dic VALUES ('00001', 'st', '立即', 8);

-- Postpartum and newborn visits (HealthEducation.getOptionsById / getUndeletedOptionsById, ordered by
-- sort). The ids are HealthEducation's KEY_* values and CATEGORY_01002..01010; where a KEY_* has a
-- FLAG_* beside it, that flag is the list's usual default.
-- zcyc 正常/异常
INSERT INTO puerpera_dic VALUES ('zcyc', '1', '未见异常', 1, '0');
INSERT INTO puerpera_dic VALUES ('zcyc', '2', '异常', 2, '0');
-- rz 乳汁
INSERT INTO puerpera_dic VALUES ('rz', '1', '多', 1, '0');
INSERT INTO puerpera_dic VALUES ('rz', '2', '中', 2, '0');
INSERT INTO puerpera_dic VALUES ('rz', '3', '少', 3, '0');
INSERT INTO puerpera_dic VALUES ('rz', '4', '无', 4, '0');
-- fsrt 乳头
INSERT INTO puerpera_dic VALUES ('fsrt', '1', '正常', 1, '0');
INSERT INTO puerpera_dic VALUES ('fsrt', '2', '凹陷', 2, '0');
INSERT INTO puerpera_dic VALUES ('fsrt', '3', '皲裂', 3, '0');
-- rfelfl 乳房、恶露
INSERT INTO puerpera_dic VALUES ('rfelfl', '1', '未见异常', 1, '0');
INSERT INTO puerpera_dic VALUES ('rfelfl', '2', '异常', 2, '0');
-- gdgd 宫底 (1: tenderness, texture and finger count are not asked)
INSERT INTO puerpera_dic VALUES ('gdgd', '1', '未触及', 1, '0');
INSERT INTO puerpera_dic VALUES ('gdgd', '2', '耻骨联合上可触及', 2, '0');
-- yt 压痛 (FLAG_G 1)
INSERT INTO puerpera_dic VALUES ('yt', '1', '无', 1, '0');
INSERT INTO puerpera_dic VALUES ('yt', '2', '有', 2, '0');
-- zd 质地 (FLAG_H 1)
INSERT INTO puerpera_dic VALUES ('zd', '1', '硬', 1, '0');
INSERT INTO puerpera_dic VALUES ('zd', '2', '软', 2, '0');
-- els 恶露颜色 (FLAG_I 1)
INSERT INTO puerpera_dic VALUES ('els', '1', '红色', 1, '0');
INSERT INTO puerpera_dic VALUES ('els', '2', '浆液性', 2, '0');
INSERT INTO puerpera_dic VALUES ('els', '3', '白色', 3, '0');
-- ell 恶露量 (FLAG_J 2)
INSERT INTO puerpera_dic VALUES ('ell', '1', '多', 1, '0');
INSERT INTO puerpera_dic VALUES ('ell', '2', '中', 2, '0');
INSERT INTO puerpera_dic VALUES ('ell', '3', '少', 3, '0');
-- elw 恶露气味
INSERT INTO puerpera_dic VALUES ('elw', '1', '无异味', 1, '0');
INSERT INTO puerpera_dic VALUES ('elw', '2', '有异味', 2, '0');
-- hy 伤口（腹部、会阴） (1 = no wound, excludes the others; last = other; FLAG_K 2)
INSERT INTO puerpera_dic VALUES ('hy', '1', '无伤口', 1, '0');
INSERT INTO puerpera_dic VALUES ('hy', '2', '愈合良好', 2, '0');
INSERT INTO puerpera_dic VALUES ('hy', '3', '红肿', 3, '0');
INSERT INTO puerpera_dic VALUES ('hy', '4', '裂开', 4, '0');
INSERT INTO puerpera_dic VALUES ('hy', '9', '其他', 5, '0');
-- chfjg 产妇访视结果 (FLAG_L 1)
INSERT INTO puerpera_dic VALUES ('chfjg', '1', '未见异常', 1, '0');
INSERT INTO puerpera_dic VALUES ('chfjg', '2', '异常', 2, '0');
INSERT INTO puerpera_dic VALUES ('chfjg', '9', '其他', 3, '0');
-- fszzyy 访视转诊原因 (FLAG_M 2)
INSERT INTO puerpera_dic VALUES ('fszzyy', '1', '产后出血', 1, '0');
INSERT INTO puerpera_dic VALUES ('fszzyy', '2', '产褥感染', 2, '0');
INSERT INTO puerpera_dic VALUES ('fszzyy', '3', '乳腺炎', 3, '0');
INSERT INTO puerpera_dic VALUES ('fszzyy', '4', '产后抑郁', 4, '0');
INSERT INTO puerpera_dic VALUES ('fszzyy', '9', '其他', 5, '0');
-- tx 胎次 (FLAG_N 1)
INSERT INTO puerpera_dic VALUES ('tx', '1', '第一胎', 1, '0');
INSERT INTO puerpera_dic VALUES ('tx', '2', '第二胎', 2, '0');
INSERT INTO puerpera_dic VALUES ('tx', '3', '第三胎及以上', 3, '0');
-- wyfs 喂养方式 (2 = mixed feeding; FLAG_O 1)
INSERT INTO puerpera_dic VALUES ('wyfs', '1', '纯母乳', 1, '0');
INSERT INTO puerpera_dic VALUES ('wyfs', '2', '混合', 2, '0');
INSERT INTO puerpera_dic VALUES ('wyfs', '3', '人工', 3, '0');
-- sysm 食欲、睡眠 (FLAG_P 1)
INSERT INTO puerpera_dic VALUES ('sysm', '1', '好', 1, '0');
INSERT INTO puerpera_dic VALUES ('sysm', '2', '一般', 2, '0');
INSERT INTO puerpera_dic VALUES ('sysm', '3', '差', 3, '0');
-- dbxz 大便性状 (last = other; FLAG_Q 1)
INSERT INTO puerpera_dic VALUES ('dbxz', '1', '糊状', 1, '0');
INSERT INTO puerpera_dic VALUES ('dbxz', '2', '稀', 2, '0');
INSERT INTO puerpera_dic VALUES ('dbxz', '9', '其他', 3, '0');
-- dbcs 大便次数 (FLAG_R 1)
INSERT INTO puerpera_dic VALUES ('dbcs', '1', '1~2次/日', 1, '0');
INSERT INTO puerpera_dic VALUES ('dbcs', '2', '3~4次/日', 2, '0');
INSERT INTO puerpera_dic VALUES ('dbcs', '3', '5次及以上/日', 3, '0');
-- js 精神 (FLAG_S 1)
INSERT INTO puerpera_dic VALUES ('js', '1', '好', 1, '0');
INSERT INTO puerpera_dic VALUES ('js', '2', '一般', 2, '0');
INSERT INTO puerpera_dic VALUES ('js', '3', '差', 3, '0');
-- ms 面色 (FLAG_T 1)
INSERT INTO puerpera_dic VALUES ('ms', '1', '红润', 1, '0');
INSERT INTO puerpera_dic VALUES ('ms', '2', '黄染', 2, '0');
INSERT INTO puerpera_dic VALUES ('ms', '9', '其他', 3, '0');
-- pf 皮肤 (FLAG_U 1)
INSERT INTO puerpera_dic VALUES ('pf', '1', '未见异常', 1, '0');
INSERT INTO puerpera_dic VALUES ('pf', '2', '湿疹', 2, '0');
INSERT INTO puerpera_dic VALUES ('pf', '3', '糜烂', 3, '0');
INSERT INTO puerpera_dic VALUES ('pf', '9', '其他', 4, '0');
-- gender 新生儿性别 (FLAG_V 1)
INSERT INTO puerpera_dic VALUES ('gender', '1', '男', 1, '0');
INSERT INTO puerpera_dic VALUES ('gender', '2', '女', 2, '0');
INSERT INTO puerpera_dic VALUES ('gender', '9', '未说明', 3, '0');
-- xsejg 新生儿访视结果 (FLAG_W 1)
INSERT INTO puerpera_dic VALUES ('xsejg', '1', '未见异常', 1, '0');
INSERT INTO puerpera_dic VALUES ('xsejg', '2', '异常', 2, '0');
-- 01002 产妇中医保健指导 (codes are HealthEducation.ADVICE_CODE_*)
INSERT INTO puerpera_dic VALUES ('01002', '00', '产后饮食调养', 1, '0');
INSERT INTO puerpera_dic VALUES ('01002', '01', '恶露不尽调理', 2, '0');
INSERT INTO puerpera_dic VALUES ('01002', '02', '乳房胀痛外敷', 3, '0');
INSERT INTO puerpera_dic VALUES ('01002', '03', '缺乳调理', 4, '0');
INSERT INTO puerpera_dic VALUES ('01002', '04', '便秘调理', 5, '0');
INSERT INTO puerpera_dic VALUES ('01002', '05', '多汗调理', 6, '0');
INSERT INTO puerpera_dic VALUES ('01002', '06', '产后腹痛调理', 7, '0');
INSERT INTO puerpera_dic VALUES ('01002', '07', '乳痈调理', 8, '0');
INSERT INTO puerpera_dic VALUES ('01002', '08', '小便异常调理', 9, '0');
INSERT INTO puerpera_dic VALUES ('01002', '09', '心理调节', 10, '0');
-- 01003 新生儿面色（黄疸）
INSERT INTO puerpera_dic VALUES ('01003', '1', '面目皆黄，色泽鲜明', 1, '0');
INSERT INTO puerpera_dic VALUES ('01003', '2', '面目皆黄，色泽晦暗', 2, '0');
INSERT INTO puerpera_dic VALUES ('01003', '3', '无黄染', 3, '0');
-- 01004 前囟
INSERT INTO puerpera_dic VALUES ('01004', '1', '平坦', 1, '0');
INSERT INTO puerpera_dic VALUES ('01004', '2', '隆起', 2, '0');
INSERT INTO puerpera_dic VALUES ('01004', '3', '凹陷', 3, '0');
-- 01005 头发
INSERT INTO puerpera_dic VALUES ('01005', '1', '浓密有光泽', 1, '0');
INSERT INTO puerpera_dic VALUES ('01005', '2', '稀疏', 2, '0');
INSERT INTO puerpera_dic VALUES ('01005', '3', '枯黄', 3, '0');
-- 01006 体态
INSERT INTO puerpera_dic VALUES ('01006', '1', '匀称', 1, '0');
INSERT INTO puerpera_dic VALUES ('01006', '2', '偏瘦', 2, '0');
INSERT INTO puerpera_dic VALUES ('01006', '3', '偏胖', 3, '0');
-- 01007 查舌
INSERT INTO puerpera_dic VALUES ('01007', '1', '舌淡红苔薄白', 1, '0');
INSERT INTO puerpera_dic VALUES ('01007', '2', '舌红苔黄', 2, '0');
INSERT INTO puerpera_dic VALUES ('01007', '3', '舌淡苔白腻', 3, '0');
-- 01008 查便
INSERT INTO puerpera_dic VALUES ('01008', '1', '正常', 1, '0');
INSERT INTO puerpera_dic VALUES ('01008', '2', '稀溏', 2, '0');
INSERT INTO puerpera_dic VALUES ('01008', '3', '干结', 3, '0');
-- 01009 新生儿中医保健指导 (codes are HealthEducation.FLAG_W0..FLAG_Z0 (getMassageGuide))
INSERT INTO puerpera_dic VALUES ('01009', '01', '食欲不振', 1, '0');
INSERT INTO puerpera_dic VALUES ('01009', '02', '腹胀', 2, '0');
INSERT INTO puerpera_dic VALUES ('01009', '03', '大便干结', 3, '0');
INSERT INTO puerpera_dic VALUES ('01009', '04', '腹泻', 4, '0');
-- 01010 新生儿证型 (codes FLAG_U0 / FLAG_V0)
INSERT INTO puerpera_dic VALUES ('01010', '01', '平和', 1, '0');
INSERT INTO puerpera_dic VALUES ('01010', '02', '偏颇', 2, '0');
