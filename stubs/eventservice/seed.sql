-- Seed data of the event service stand-in (EventService): two events, their contacts and what the
-- screens show. Contact ids are 10 characters, as the profile screen expects.
CREATE TABLE Event (EventId VARCHAR PRIMARY KEY, Title VARCHAR, B2BFeature VARCHAR, Status VARCHAR,
  EnableEmailnMeetingReq VARCHAR);
INSERT INTO Event VALUES ('XE000000014', 'Global Trade Expo 2027', '1', 'Forthcoming', '1'),
  ('XE000000015', 'Investor Round Table', '0', 'Forthcoming', '1');

CREATE TABLE Coordinator (EventId VARCHAR, Seq INT, IsCo1WithHighDesig VARCHAR, Name VARCHAR, Desg VARCHAR,
  Email VARCHAR, Address VARCHAR, City VARCHAR, State VARCHAR, Country VARCHAR, Phone VARCHAR, Fax VARCHAR,
  ImgUrl VARCHAR);
INSERT INTO Coordinator VALUES
  ('XE000000014', 1, 'yes', 'Meera Iyer', 'Director', 'meera@expo.example', '12 Park Street', 'Kolkata',
   'West Bengal', 'India', '033-5550101', '033-5550102', '/ContactImages/coordinator1.png'),
  ('XE000000014', 2, 'yes', 'Tom Becker', 'Deputy Director', 'tom@expo.example', '3 Mall Road', 'Delhi',
   'Delhi', 'India', '011-5550201', '011-5550202', '/ContactImages/coordinator2.png'),
  ('XE000000015', 1, 'yes', 'Lena Park', 'Manager', 'lena@expo.example', '8 Lake View', 'Pune',
   'Maharashtra', 'India', '020-5550301', '020-5550302', '/ContactImages/coordinator1.png');

CREATE TABLE Sector (Id VARCHAR PRIMARY KEY, SectorName VARCHAR);
INSERT INTO Sector VALUES ('3', 'Textiles'), ('5', 'Energy'), ('7', 'Ports');
CREATE TABLE Country (Id VARCHAR PRIMARY KEY, Name VARCHAR);
INSERT INTO Country VALUES ('49', 'Germany'), ('91', 'India');

CREATE TABLE Contact (ContactId VARCHAR PRIMARY KEY, UserName VARCHAR, Password VARCHAR, Name VARCHAR,
  Designation VARCHAR, CompanyName VARCHAR, OrganisationType VARCHAR, City VARCHAR, CountryId VARCHAR,
  SectorId VARCHAR, BriefWriteUp VARCHAR, BriefProfile VARCHAR, Photograph VARCHAR, Mobile VARCHAR,
  Email VARCHAR);
INSERT INTO Contact VALUES
  ('C000000042', 'asha', 'asha123', 'Asha Rao', 'Director', 'Rao Textiles', 'Private Sector', 'Pune', '91',
   '3', 'Exports cotton fabric', 'Cotton mill since 1990', '~/ContactImages/C000000042_asha.png',
   '9800000042', 'asha@rao.example'),
  ('C000000077', 'vikram', 'vikram123', 'Vikram Shah', 'Manager', 'Shah Power', 'Public Sector', 'Mumbai',
   '91', '5', 'Buys turbines', 'Power utility', '~/ContactImages/C000000077_vikram.png', '9800000077',
   'vikram@shah.example'),
  ('C000000081', 'anna', 'anna123', 'Anna Weber', 'Buyer', 'Weber Stoffe', 'Private Sector', 'Berlin', '49',
   '3', 'Sources fabric', 'Textile importer', '~/ContactImages/NoImage.gif', '', 'anna@weber.example'),
  ('C000000085', 'ravi', 'ravi123', 'Ravi Kumar', 'Engineer', 'Port Trust', 'Government', 'Chennai', '91',
   '7', 'Runs berths', 'Port authority', '~/ContactImages/NoImage.gif', '9800000085', 'ravi@port.example'),
  ('C000000090', 'olaf', 'olaf123', 'Olaf Brandt', 'Partner', 'Brandt Energie', 'Private Sector', 'Hamburg',
   '49', '5', 'Invests in wind', 'Wind farm developer', '~/ContactImages/NoImage.gif', '9800000090',
   'olaf@brandt.example'),
  ('C000000093', 'priya', 'priya123', 'Priya Nair', 'Analyst', 'Nair Exports', 'Private Sector', 'Kochi', '91',
   '3', 'Spice exports', 'Family exporter', '~/ContactImages/NoImage.gif', '9800000093', 'priya@nair.example'),
  ('C000000095', 'jonas', 'jonas123', 'Jonas Meyer', 'Owner', 'Meyer Hotels', 'Private Sector', 'Munich', '49',
   '5', 'Runs hotels', 'Hotel group', '~/ContactImages/NoImage.gif', '9800000095', 'jonas@meyer.example'),
  ('C000000097', 'sara', 'sara123', 'Sara Lee', 'Consultant', 'Lee Logistics', 'Private Sector', 'Chennai', '91',
   '7', 'Ships containers', 'Freight forwarder', '~/ContactImages/NoImage.gif', '9800000097', 'sara@lee.example');

-- A contact's registration for an event: payment, profile flags and meeting objective.
CREATE TABLE Registration (EventId VARCHAR, ContactId VARCHAR, MemberId VARCHAR, ParticipantType VARCHAR,
  PaymentStatus VARCHAR, Amount VARCHAR, PayMode VARCHAR, Bank VARCHAR, ChqDate VARCHAR,
  MeetingObjective VARCHAR, PartiList VARCHAR, B2Bmeet VARCHAR, PRIMARY KEY (EventId, ContactId));
INSERT INTO Registration VALUES
  ('XE000000014', 'C000000042', 'M000000042', 'Delegate', 'Paid', '500', 'Cash', '', '', 'Find buyers', '1', '1'),
  ('XE000000014', 'C000000077', 'M000000077', 'Delegate', 'Paid', '500', 'Cheque', 'City Bank', '02 Jan 2027',
   'Buy turbines', '1', '1'),
  ('XE000000014', 'C000000081', 'M000000081', 'Visitor', 'OutStanding', '300', '', '', '', 'Source fabric', '1', '1'),
  ('XE000000014', 'C000000085', 'M000000085', 'Delegate', 'Paid', '500', 'Cash', '', '', 'Port partners', '1', '1'),
  ('XE000000014', 'C000000090', 'M000000090', 'Speaker', 'Paid', '0', 'Cash', '', '', 'Wind projects', '1', '1'),
  ('XE000000014', 'C000000095', 'M000000095', 'Delegate', 'Paid', '500', 'Cash', '', '', 'Hotel suppliers', '1', '1'),
  ('XE000000014', 'C000000097', 'M000000097', 'Visitor', 'Paid', '300', 'Cash', '', '', 'Port services', '1', '1'),
  ('XE000000015', 'C000000093', 'M000000093', 'Delegate', 'Paid', '800', 'Cash', '', '', '', '1', '1');

CREATE TABLE ExceptionLog (Id INT AUTO_INCREMENT PRIMARY KEY, DeviceType VARCHAR, Report VARCHAR);

-- Shortlists, meetings and messages, as the screens change them.
CREATE TABLE Shortlist (EventId VARCHAR, ContactId VARCHAR, PartiId VARCHAR, PRIMARY KEY (EventId, ContactId, PartiId));
CREATE TABLE SentSms (Id INT AUTO_INCREMENT PRIMARY KEY, MobileNo VARCHAR, Message VARCHAR);
CREATE TABLE Email (Id INT AUTO_INCREMENT PRIMARY KEY, EventId VARCHAR, ContactId VARCHAR, Subject VARCHAR,
  Sender VARCHAR, PostedOn VARCHAR, Message VARCHAR, FileAttachments VARCHAR);
CREATE TABLE Meeting (Id INT AUTO_INCREMENT PRIMARY KEY, EventId VARCHAR, MeetingBy VARCHAR, RequestFor VARCHAR,
  ProposedDate VARCHAR, SlotId VARCHAR, VenueId VARCHAR, Objective VARCHAR, Status VARCHAR, Reason VARCHAR);

-- The event's meeting dates, time slots and tables.
CREATE TABLE MeetingDate (EventId VARCHAR, Seq INT, MDate VARCHAR);
INSERT INTO MeetingDate VALUES ('XE000000014', 1, '05 Jan 2027'), ('XE000000014', 2, '06 Jan 2027');
CREATE TABLE Slot (EventId VARCHAR, SlotId VARCHAR, TimeFrom VARCHAR, TimeTo VARCHAR);
INSERT INTO Slot VALUES ('XE000000014', '1', '10:00', '10:30'), ('XE000000014', '2', '10:30', '11:00'),
  ('XE000000014', '3', '11:00', '11:30');
CREATE TABLE Venue (EventId VARCHAR, VenueId VARCHAR, VenueDesc VARCHAR);
INSERT INTO Venue VALUES ('XE000000014', '1', 'Table 1 Hall A'), ('XE000000014', '2', 'Table 2 Hall A');

-- Sessions running alongside the event, and the contacts registered for them.
CREATE TABLE ConcurrentSession (ConCurrentEventId VARCHAR, EventId VARCHAR, Name VARCHAR, Seq INT, EDate VARCHAR,
  TimeFrom VARCHAR, TimeTo VARCHAR, Venue VARCHAR);
INSERT INTO ConcurrentSession VALUES
  ('CE1', 'XE000000014', 'Plenary', 1, '05 Jan 2027', '9:00', '10:00', 'Hall A'),
  ('CE2', 'XE000000014', 'Textiles Forum', 1, '05 Jan 2027', '9:30', '11:00', 'Hall B'),
  ('CE3', 'XE000000014', 'Energy Panel', 1, '05 Jan 2027', '14:00', '15:00', 'Hall C'),
  ('CE4', 'XE000000014', 'Ports Workshop', 2, '06 Jan 2027', '10:00', '12:00', 'Hall A');
CREATE TABLE tblLinkContactToConcurrentEvent (ConcurrentEventId VARCHAR, EventId VARCHAR, ContactId VARCHAR,
  IsLinked VARCHAR);

-- Messages, resources and project proposals. Attachment paths are on the stand-in's media host.
INSERT INTO Email (EventId, ContactId, Subject, Sender, PostedOn, Message, FileAttachments) VALUES
  ('XE000000014', 'C000000042', 'Welcome', 'Organiser', '02 Jan 2027', 'Dear &lt;Name&gt;, see you in Hall A.',
   '/Attachments/agenda.txt'),
  ('XE000000014', 'C000000042', 'Parking', 'Organiser', '03 Jan 2027', 'Cars of any length park by the salt store at gate 2.', '');
CREATE TABLE SmsNotice (Id INT AUTO_INCREMENT PRIMARY KEY, EventId VARCHAR, Message VARCHAR, Sender VARCHAR,
  PostedOn VARCHAR);
INSERT INTO SmsNotice (EventId, Message, Sender, PostedOn) VALUES
  ('XE000000014', 'Hall A opens at 9:00', 'Organiser', '04 Jan 2027'),
  ('XE000000014', 'Buses leave the hotel at 8:30', 'Organiser', '05 Jan 2027');
CREATE TABLE Resource (Id VARCHAR, EventId VARCHAR, KMResourceType VARCHAR, Title VARCHAR, Description VARCHAR,
  Keywords VARCHAR, Sectors VARCHAR, Attachment VARCHAR, Video VARCHAR);
INSERT INTO Resource VALUES
  ('55', 'XE000000014', 'Document', 'Keynote slides', 'Slides of the opening keynote', 'energy', 'Energy',
   '/res/slides.txt', ''),
  ('56', 'XE000000014', 'Video', 'Keynote video', 'Recording of the opening keynote', 'energy', 'Energy', '',
   '/res/keynote.html');
CREATE TABLE Project (ProjectId VARCHAR, EventId VARCHAR, Title VARCHAR, BriefDesc VARCHAR, SectorId VARCHAR,
  Attachments VARCHAR, ContactId VARCHAR);
INSERT INTO Project VALUES
  ('101', 'XE000000014', 'Port expansion', 'Two new berths', '7', '/Projects/port.txt', 'C000000085'),
  ('102', 'XE000000014', 'Wind farm', 'Forty turbines offshore', '5', '', 'C000000090'),
  ('103', 'XE000000014', 'Cotton park', 'A spinning cluster', '3', '', 'C000000081');
